package com.priviro.android.guessidiom;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.webkit.WebView;
import android.widget.RemoteViews;

import com.bytedance.hume.readapk.HumeSDK;
import com.priviro.android.guessidiom.activity.MiitHelper;
import com.priviro.android.guessidiom.activity.config.GMAdManagerHolder;
import com.priviro.android.guessidiom.tx.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;

public class MyApplication extends Application {

    public static String version = "1.0.1";
    public static String gromoreAppid ="YOUR_GROMORE_APP_ID";
    public static String rangerAppId = "YOUR_RANGER_APP_ID";
    public static String mPlacementId_banner = "YOUR_BANNER_PLACEMENT_ID";//Banner
    public static String mPlacementId_splash = "YOUR_SPLASH_PLACEMENT_ID";//开屏
    public static String mPlacementId_interstitial = "YOUR_INTERSTITIAL_PLACEMENT_ID";//插屏半屏
    public static String mPlacementId_interstitialFull = "YOUR_INTERSTITIAL_FULL_PLACEMENT_ID";//插屏全屏
    public static String mPlacementId_rewardvideo = "YOUR_REWARD_VIDEO_PLACEMENT_ID";//激励广告（满足条件可以看）
    public static String mPlacementId_rewardvideo_load = "YOUR_REWARD_VIDEO_LOAD_PLACEMENT_ID";//激励广告（开局必看）
    public static String mPlacementId_native = "YOUR_NATIVE_PLACEMENT_ID";//信息流
    public static String mPlacementId_nativeBanner = "YOUR_NATIVE_BANNER_PLACEMENT_ID";//自渲染Banner
    public static MyApplication mInstace;
    public static String WX_APP_ID = "YOUR_WX_APP_ID";
    public static IWXAPI mWXapi;

    public static RemoteViews contentView;

    public static String channel = "auto_100008";
    public static String UM_APP_ID = "YOUR_UMENG_APP_KEY";
    public static String oaid;
    private static boolean isSupportOaid = true;
    private static int errorCode;
    /**
     * The OAID is stored once the helper reports it, so getOaid returns null until then.
     */
    private MiitHelper.AppIdsUpdater appIdsUpdater = new MiitHelper.AppIdsUpdater() {
        @Override
        public void OnIdsAvalid(@NonNull String ids) {
            Log.e("++++++ids:", ids);
            oaid = ids;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        mInstace = this;
        MultiDex.install(getApplicationContext());
        //Android 9.0上使用多进程时，每个进程开始加载webview之前必须使用WebView.setDataDirectorySuffix()来分别指定数据目录后缀
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            if (!getPackageName().equals(processName)) {//判断不等于默认进程名称
                // Setting a data directory suffix only takes effect if it is called before the
                // first WebView use in this process. Only processes other than the main one get a
                // suffix, so each process keeps its own WebView data.
                WebView.setDataDirectorySuffix(processName);
            }
        }
        //初始化umeng sdk
        channel =  HumeSDK.getChannel(getApplicationContext());
        // If the channel read from the APK is empty, the default channel used for the field's
        // initial value is used instead.
        if("".equals(channel)){
            channel = "auto_100008";
        }
        UMConfigure.preInit(getApplicationContext(), UM_APP_ID, channel);
    }

    public void showNotification(String yuE, String count) {
        // 获取NotificationManager实例
        NotificationManager notificationManager = (NotificationManager) getBaseContext().getSystemService(NOTIFICATION_SERVICE);
        //安卓8.0以上通知适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id must match the one passed to the builder below. Once the system has
            // created a channel, later calls do not change its importance or sound.
            NotificationChannel channel = new NotificationChannel("channelID", "成语天天乐", NotificationManager.IMPORTANCE_HIGH);
            channel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), Notification.AUDIO_ATTRIBUTES_DEFAULT);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            notificationManager.createNotificationChannel(channel);
        }
        NotificationCompat.Builder notificationCompatBuilder = new NotificationCompat.Builder(getBaseContext(), "channelID");
        // 设置通知的图标
        notificationCompatBuilder.setSmallIcon(R.mipmap.ic_launcher);
        // 自定义通知的内容
        RemoteViews view = contentView = new RemoteViews(getBaseContext().getPackageName(), R.layout.notifaview);
        view.setTextViewText(R.id.cont, Html.fromHtml("余额：<font color='#cc8255'> "+yuE+" </font>元，再答<font color='#cc8255'>"+count+"</font>道<br/>可提现"));
        Intent intent = new Intent(this, AppActivity.class);
        PendingIntent pendingIntent  = PendingIntent.getActivity(this, 0, intent, 0);

        view.setOnClickPendingIntent(R.id.notification_btn, pendingIntent);
        notificationCompatBuilder.setContentIntent(pendingIntent);
        // 将自定义样式加入通知样式中
        notificationCompatBuilder.setCustomContentView(view);
        // 创建通知对象
        Notification notification = notificationCompatBuilder.build();
        // This assignment replaces any flags the builder set. It marks the notification as
        // ongoing, so the user cannot swipe it away.
        notification.flags = Notification.FLAG_ONGOING_EVENT;

        // 发送通知
        notificationManager.notify(90001, notification);
    }

    public void setContentViewTextViewText(){
        try {
            // The amount is formatted with the default locale, for example "111.11" with two
            // decimals. Any failure, including a null contentView, is logged at info level and
            // ignored.
            Spanned s = Html.fromHtml("余额：<font color='#cc8255'> "+String.format("%.2f",111.11)+" </font>元，再答<font color='#cc8255'>1</font>道<br/>可提现");
            contentView.setTextViewText(R.id.cont, s);
        }catch (Exception e){
            Log.i("TAG", "setContentViewTextViewText: ",e);
        }

    }

    public void initPre() {
        new MiitHelper(appIdsUpdater).getDeviceIds(this);
        GMAdManagerHolder.init(this);
        mInstace.registerToWX();
    }


    public void registerToWX() {
        mWXapi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        mWXapi.registerApp(WX_APP_ID);
    }

    public static String getOaid() {
        return oaid;
    }

    public static boolean isSupportOaid() {
        return isSupportOaid;
    }

    /**
     * Returns "0" until setIsSupportOaid(boolean, int) has been called.
     */
    public static String getErrorCode() {
        return  errorCode+"";
    }

    public static void setIsSupportOaid(boolean isSupportOaid) {
        MyApplication.isSupportOaid = isSupportOaid;
    }

    public static void setIsSupportOaid(boolean isSupportOaid,int errorCode) {
        MyApplication.isSupportOaid = isSupportOaid;
        MyApplication.errorCode = errorCode;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so secondary dex files are loaded before any
        // other setup.
        MultiDex.install(this);
    }
}
