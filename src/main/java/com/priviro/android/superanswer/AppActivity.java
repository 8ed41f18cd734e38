/*
 * Cocos2d-x host activity that lays the ad containers over the game view and starts the guest
 * login in onCreate. initSdk then sets up analytics and every ad slot. The static methods read the
 * static activity field, so they work only after onCreate has set it. initSdk looks up container
 * views by id, so it must run after onCreate has added the activity_app layout.
 */
package com.priviro.android.superanswer;

import android.os.Bundle;
import android.view.ViewGroup;

import com.priviro.android.superanswer.activity.BannerActivity;
import com.priviro.android.superanswer.activity.InterstitialActivity;
import com.priviro.android.superanswer.activity.InterstitialFullActivity;
import com.priviro.android.superanswer.activity.JSBridge;
import com.priviro.android.superanswer.activity.NativeAdActivity;
import com.priviro.android.superanswer.activity.NativeBannerAdActivity;
import com.priviro.android.superanswer.activity.RewardVideoActivity;
import com.priviro.android.superanswer.activity.YSDKMgr;
import com.priviro.android.guessidiom.tx.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏主Activity：登录应用宝后初始化各SDK和广告。
 */
public class AppActivity extends Cocos2dxActivity {
    /**
     * Set in onCreate before YSDKMgr is first loaded, because YSDKMgr reads it once when its class
     * initializes.
     */
    public static AppActivity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        JSBridge.mMainActivity = this;
        // 广告容器盖在游戏画面上
        addContentView(getLayoutInflater().inflate(R.layout.activity_app, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 应用宝游客登录，成功后回调initSdk
        YSDKMgr.autologin();
    }

    public void initSdk() {
        // 广告SDK、微信、OAID
        MyApplication.mInstace.initPre();
        // UMConfigure.init has to come before the MobclickAgent.onEvent calls in UMPayEvent and
        // UMLogin for their events to be recorded.
        UMConfigure.init(this, MyApplication.UM_APP_ID, MyApplication.channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        // These lookups find the containers only because onCreate added activity_app, and a
        // missing id yields null.
        BannerActivity.getInstance().initAd(this, findViewById(R.id.banner_container));
        InterstitialActivity.getInstance().initAd(this);
        InterstitialFullActivity.getInstance().initAd(this);
        // NativeAdActivity.initAd ignores this argument and looks up native_container again
        // itself.
        NativeAdActivity.getInstance().initAd(this, findViewById(R.id.native_container));
        NativeBannerAdActivity.getInstance().initAd(this, findViewById(R.id.native_ad_content_image_area));
    }

    // 初始化激励视频广告，首次加载开局必看的广告位
    public static void initVideo() {
        // This relies on onCreate having set the static activity. Before that, activity is still
        // null.
        RewardVideoActivity.getInstance().initAd(activity);
    }

    // 广告展示打点，带上本次展示的ecpm
    public static void UMPayEvent(String ecpm) {
        // The ecpm string is sent as the event label of ad_ecpm.
        MobclickAgent.onEvent(activity.getApplicationContext(), "ad_ecpm", ecpm);
    }

    // 微信登录打点
    public static void UMLogin() {
        MobclickAgent.onEvent(activity.getApplicationContext(), "wx_login");
    }
}
