/*
 * Application subclass that sets up process-wide state at startup and holds static configuration
 * and shared objects: the app instance, the WeChat API handle, the notification's RemoteViews and
 * the OAID. onCreate installs multidex, gives non-main processes their own WebView data directory,
 * resolves the distribution channel and pre-initializes the analytics SDK with it. initPre does
 * the later setup: device-ID lookup, ad manager init and WeChat registration. showNotification
 * posts an ongoing notification and keeps its RemoteViews in contentView, which
 * setContentViewTextViewText then rewrites.
 */
package com.priviro.android.superanswer2;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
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
import com.priviro.android.superanswer2.activity.MiitHelper;
import com.priviro.android.superanswer2.activity.config.GMAdManagerHolder;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;

public class MyApplication extends Application {
    /**
     * Assigned in onCreate, so it is null before the Application has been created.
     */
    public static MyApplication mInstace;
    public static String UM_APP_ID = "YOUR_UMENG_APP_KEY";
    public static String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    public static String version = "1.0.1";
    /**
     * Default channel; onCreate replaces it with the HumeSDK value and restores this value when
     * that comes back empty.
     */
    public static String channel = "auto_100008";
    public static String mPlacementId_native = "YOUR_NATIVE_PLACEMENT_ID";
    public static String mPlacementId_nativeBanner = "YOUR_NATIVE_BANNER_PLACEMENT_ID";
    public static String mPlacementId_banner = "YOUR_BANNER_PLACEMENT_ID";
    public static String mPlacementId_rewardvideo = "YOUR_REWARD_VIDEO_PLACEMENT_ID";
    public static String mPlacementId_rewardvideo_load = "YOUR_REWARD_VIDEO_LOAD_PLACEMENT_ID";
    public static String mPlacementId_interstitial = "YOUR_INTERSTITIAL_PLACEMENT_ID";
    public static String mPlacementId_interstitialFull = "YOUR_INTERSTITIAL_FULL_PLACEMENT_ID";
    public static String mPlacementId_splash = "YOUR_SPLASH_PLACEMENT_ID";
    public static IWXAPI mWXapi;
    /**
     * RemoteViews from the most recent showNotification call; null until the first call.
     */
    public static RemoteViews contentView;
    public static String gromoreAppid = "YOUR_GROMORE_APP_ID";
    public static String rangerAppId = "YOUR_RANGER_APP_ID";
    /**
     * Written only by the appIdsUpdater callback after initPre starts the lookup; null until then.
     */
    public static String oaid;
    private static boolean isSupportOaid = true;
    private static int errorCode;

    /**
     * Passed to MiitHelper in initPre; each delivered ID string overwrites the static oaid.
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

        // From API 28, WebView data directories cannot be shared across processes, so each
        // non-main process gets a suffix named after its process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        channel = HumeSDK.getChannel(getApplicationContext());
        if ("".equals(channel)) {
            channel = "auto_100008";
        }
        // Uses the channel resolved above, so channel resolution must come first.
        UMConfigure.preInit(getApplicationContext(), UM_APP_ID, channel);
    }

    public void showNotification(String coin, String count) {
        NotificationManager notificationManager = (NotificationManager) this.getBaseContext().getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O; on older versions the builder's channel
        // ID is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Uri ring = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationChannel notificationChannel = new NotificationChannel("channelID", "玩赚答题", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setSound(ring, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(this.getBaseContext(), "channelID");
        notifBuilder.setSmallIcon(R.mipmap.ic_launcher);
        // Stored in the static field as well, so setContentViewTextViewText can later change the
        // same views.
        RemoteViews views = contentView = new RemoteViews(this.getBaseContext().getPackageName(), R.layout.notifaview);
        // coin and count are inserted into the HTML as given, e.g. coin "3.50" and count "2" give
        // a balance of 3.50 with 2 more questions.
        Spanned spanned = Html.fromHtml("余额：<font color='#cc8255'> " + coin + " </font>元，再答<font color='#cc8255'>" + count + "</font>道<br/>可提现");
        views.setTextViewText(R.id.cont, spanned);
        Intent resultIntent = new Intent(this, AppActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, resultIntent, 0);
        views.setOnClickPendingIntent(R.id.notification_btn, pendingIntent);
        notifBuilder.setContentIntent(pendingIntent);
        notifBuilder.setCustomContentView(views);
        Notification notification = notifBuilder.build();
        // Plain assignment replaces every flag the builder set with FLAG_ONGOING_EVENT alone.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        // Fixed ID 90001, so each call replaces the previous notification instead of adding
        // another.
        notificationManager.notify(90001, notification);
    }

    public void setContentViewTextViewText() {
        try {
            double coin = 111.11;
            // "%.2f" formats 111.11 as "111.11" using the default locale, which can make the
            // separator a comma; the question count is fixed at 1.
            Spanned spanned = Html.fromHtml("余额：<font color='#cc8255'> " + String.format("%.2f", coin) + " </font>元，再答<font color='#cc8255'>1</font>道<br/>可提现");
            contentView.setTextViewText(R.id.cont, spanned);
        } catch (Exception ex) {
            Log.i("TAG", "setContentViewTextViewText: ", ex);
        }
    }

    public void initPre() {
        new MiitHelper(appIdsUpdater).getDeviceIds(this);
        GMAdManagerHolder.init(this);
        // mInstace is this same object once onCreate has run.
        mInstace.registerToWX(); //注册微信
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
     * Returns "0" until the two-argument setIsSupportOaid records a code.
     */
    public static String getErrorCode() {
        return String.valueOf(errorCode);
    }

    public static void setIsSupportOaid(boolean supportOaid) {
        isSupportOaid = supportOaid;
    }

    /**
     * Like the overload above, but also stores the error code returned by getErrorCode.
     */
    public static void setIsSupportOaid(boolean supportOaid, int code) {
        isSupportOaid = supportOaid;
        errorCode = code;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so the secondary dex files are loaded before any class in them is
        // needed.
        MultiDex.install(this);
    }

}
