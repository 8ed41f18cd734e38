/*
 * Sets up process-wide state when the app process starts. onCreate stores the instance, prepares
 * multidex, gives WebView a per-process data folder, resolves the install channel, pre-initializes
 * Umeng, and starts two services plus a job. Ad, WeChat and device-id setup wait for initPre,
 * which needs onCreate to have run because it reaches registerToWX through the static mInstace.
 * showNotification posts an ongoing balance notification and keeps its RemoteViews in the static
 * contentView, which setContentViewTextViewText later rewrites. The static oaid and support flags
 * are filled by the MiitHelper callback and the setters, and read through the static getters.
 */
package com.priviro.android.superanswer;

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
import com.priviro.android.guessidiom.tx.R;
import com.priviro.android.superanswer.activity.MiitHelper;
import com.priviro.android.superanswer.activity.config.GMAdManagerHolder;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;

public class MyApplication extends Application {
    public static MyApplication mInstace;
    public static IWXAPI mWXapi;
    public static String UM_APP_ID="YOUR_UMENG_APP_KEY";
    public static String WX_APP_ID="YOUR_WECHAT_APP_ID";
    /**
     * Default channel; onCreate overwrites it with the SDK value and restores this one when the
     * SDK returns an empty string.
     */
    public static String channel="auto_100008";
    public static String gromoreAppid="YOUR_GROMORE_APP_ID";
    public static String mPlacementId_splash = "YOUR_SPLASH_PLACEMENT_ID";//开屏广告位id
    public static String mPlacementId_banner = "YOUR_BANNER_PLACEMENT_ID";//banner广告位id
    public static String mPlacementId_interstitial = "YOUR_INTERSTITIAL_PLACEMENT_ID";//半屏插屏广告位id
    public static String mPlacementId_interstitialFull = "YOUR_INTERSTITIAL_FULL_PLACEMENT_ID";//插全屏屏广告位id
    public static String mPlacementId_native = "YOUR_NATIVE_PLACEMENT_ID";//native广告位id
    public static String mPlacementId_nativeBanner = "YOUR_NATIVE_BANNER_PLACEMENT_ID";//native-Banner广告位id
    public static String mPlacementId_rewardvideo_load = "YOUR_REWARD_VIDEO_LOAD_PLACEMENT_ID";//页面激励视频广告位id
    public static String mPlacementId_rewardvideo = "YOUR_REWARD_VIDEO_PLACEMENT_ID";//页面激励视频广告位id
    public static String rangerAppId="YOUR_RANGER_APP_ID";
    public static String version="1.0.1";
    private static boolean isSupportOaid = true;
    /**
     * Only the two-argument setIsSupportOaid sets this, so until then getErrorCode returns "0".
     */
    private static int errorCode;
    public static String oaid;
    /**
     * Null until showNotification first runs; setContentViewTextViewText called earlier throws a
     * NullPointerException that its catch logs.
     */
    public static RemoteViews contentView;
    /**
     * Handed to MiitHelper in initPre; whatever ids string it reports is kept as the static oaid.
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
        // From Android P on, WebView data directories cannot be shared between processes, so any
        // process other than the main one gets its process name as a suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            String packageName = getPackageName();
            if (!packageName.equals(processName)) {
                //设置WebView的dataDirectorySuffix
                WebView.setDataDirectorySuffix(processName);
            }
        }
        channel= HumeSDK.getChannel(getApplicationContext());
        // An empty channel from the SDK falls back to the default, so Umeng never receives an
        // empty channel.
        if("".equals(channel))channel="auto_100008";
        UMConfigure.preInit(getApplicationContext(),UM_APP_ID, channel);
        startService(new Intent(this, LocalForegroundService.class));
        startService(new Intent(this, RemoteForegroundService.class));
        // The job is only scheduled on Lollipop and later, where JobScheduler exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            KeepAliveJobService.startJob(this);
        }
    }
        public void showNotification(String coin,String sTime){
            Context context = this.getBaseContext();
            NotificationCompat.Builder notificationBuilder;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = "channelID";
            String channelName = "玩赚答题";
            // Channels are required from Android O on; every call reuses the same id, so repeated
            // posts share one channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), Notification.AUDIO_ATTRIBUTES_DEFAULT);
                notificationChannel.enableLights(true);
                notificationChannel.setLightColor(Color.RED);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            notificationBuilder = new NotificationCompat.Builder(context, channelId);
            notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            contentView = new RemoteViews(context.getPackageName(), R.layout.notifaview);
            // Values are inserted unescaped into the HTML; for example coin "3.50" and sTime "5"
            // show a balance of 3.50 yuan and 5 more questions before withdrawal.
            Spanned spanned=Html.fromHtml("余额：<font color='#cc8255'> "+coin+" </font>元，再答<font color='#cc8255'>"+sTime+"</font>道<br/>可提现");
            contentView.setTextViewText(R.id.cont,spanned);

            // Request code 0 with no flags; tapping either the container view or the notification
            // opens AppActivity.
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(this, 0, new Intent(this, AppActivity.class), 0);
            contentView.setOnClickPendingIntent(com.baidu.mobads.proxy.R.id.notification_container,pendingIntent);
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setCustomContentView(contentView);
            Notification notification=notificationBuilder.build();
            // Assigning replaces every flag the builder set with the ongoing flag alone, so the
            // user cannot swipe the notification away.
            notification.flags=Notification.FLAG_ONGOING_EVENT;

            // A fixed id means each call replaces the previous notification instead of adding
            // another.
            notificationManager.notify(90001, notification);
        }
        public void setContentViewTextViewText(){
            try{
                // Fixed values; String.format gives "111.11" under a locale that uses a dot. Only
                // the stored RemoteViews change; the visible notification stays the same until it
                // is posted again.
                double coin= 111.11;
                String scoin=String.format("%.2f", coin);
                int count=1;
                Spanned spanned=Html.fromHtml("余额：<font color='#cc8255'> "+scoin+" </font>元，再答<font color='#cc8255'>"+count+"</font>道<br/>可提现");
                contentView.setTextViewText(R.id.cont,spanned);
            }catch (Exception e){
                Log.i("TAG", "setContentViewTextViewText: ",e);
            }
        }
/**
 * Call after onCreate: it starts the device-id lookup, whose result arrives through appIdsUpdater,
 * then sets up the ad SDK and WeChat.
 */
public void initPre(){
    new MiitHelper(appIdsUpdater).getDeviceIds(this);
    // 设置穿山甲
    GMAdManagerHolder.init(this);
    MyApplication.mInstace.registerToWX();
}
    public void registerToWX(){
        // Passing false skips the WeChat signature check when the API object is created.
        mWXapi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        mWXapi.registerApp(WX_APP_ID);
    }
    public static String getOaid() {
        return oaid;
    }
    public static boolean isSupportOaid() {
        return isSupportOaid;
    }
    public static String getErrorCode() {
        return String.valueOf(errorCode);
    }
    public static void setIsSupportOaid(boolean isSupportOaid) {
        MyApplication.isSupportOaid = isSupportOaid;
    }
    public static void setIsSupportOaid(boolean isSupportOaid, int errorCode) {
        MyApplication.isSupportOaid = isSupportOaid;
        MyApplication.errorCode = errorCode;
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so secondary dex files are available before any class that depends
        // on them is loaded there.
        MultiDex.install(this);
    }
}
