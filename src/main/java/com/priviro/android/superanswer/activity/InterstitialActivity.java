/*
 * Loads and shows a full-screen video ad from the mediation SDK for the game's AppActivity, which
 * initAd must supply first. Loading waits for the SDK config through loadAdWithCallback, then
 * loadAd builds a fresh GMFullVideoAd whose load callback records readiness in loadSuccess.
 * showInterstitialAd shows the ad only when it is loaded and ready, otherwise it starts a new
 * load; when it shows, it reports the impression through NebulaPlay and passes the pre-eCPM to
 * JavaScript. The show listener reports the first click of each show and reloads after the ad
 * closes or fails to show, so a next ad is kept loading.
 */
package com.priviro.android.superanswer.activity;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdListener;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.priviro.android.superanswer.AppActivity;
import com.priviro.android.superanswer.MyApplication;
import com.priviro.android.superanswer.NebulaPlay;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class InterstitialActivity extends Activity {
    private static final String TAG = "InterstitialActivity";
    private static InterstitialActivity mInstace = null;
    /**
     * Game activity from initAd; used as the ad context, for the report calls and to reach the GL
     * thread.
     */
    public AppActivity mActivity = null;
    private static final String mAdUnitId = MyApplication.mPlacementId_interstitial;

    private GMFullVideoAd mTTFullVideoAd;

    private boolean isLoadSuccess;

    // 全屏视频是否已经加载好
    private boolean loadSuccess;

    /**
     * Unit id of the ad currently held; it is sent with every impression and click report.
     */
    private String curAdUnitId = "";

    private boolean isClick = false;

    /**
     * 广告方向：true 竖屏，false 横屏
     */
    private boolean isVertical = true;

    public static InterstitialActivity getInstance() {
        if (mInstace == null) {
            mInstace = new InterstitialActivity();
        }
        return mInstace;
    }

    public void initAd(AppActivity activity){
        mActivity = activity;
        loadAdWithCallback();
    }

    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            Log.e(TAG, "load ad 在config 回调中加载广告");
            loadAd();
        }
    };

    /**
     * Loads right away when the SDK config is present; otherwise the registered callback runs
     * loadAd once the config arrives.
     */
    private void loadAdWithCallback() {
        if (GMMediationAdSdk.configLoadSuccess()) {
            // config 存在，直接加载广告
            Log.e(TAG, "load ad 当前config配置存在，直接加载广告");
            loadAd();
        } else {
            // 设置config回调监听
            Log.e(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    private void loadAd() {
        String adUnitId;
        int orientation;
        // The orientation passed to the slot follows isVertical: 1 when the flag is true
        // (portrait, as its doc says) and 2 when false.
        if (isVertical) {
            adUnitId = mAdUnitId;
            orientation = 1;
        } else {
            adUnitId = mAdUnitId;
            orientation = 2;
        }

        // Each call destroys and replaces the previous ad object in the field.
        if (mTTFullVideoAd != null) {
            mTTFullVideoAd.destroy();
        }
        mTTFullVideoAd = new GMFullVideoAd(mActivity, adUnitId);
        // Remembered so later reports name the unit this ad came from.
        curAdUnitId = adUnitId;
        // The slot carries the SDK's default per-network options, a fixed user id and the chosen
        // orientation.
        GMAdSlotFullVideo adSlot = new GMAdSlotFullVideo.Builder()
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build()) // 优量汇个性化配置
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build()) // 百度个性化配置
                .setUserID("user123")
                .setOrientation(orientation) //设置横竖屏方向
                .build();
        mTTFullVideoAd.loadAd(adSlot, new GMFullVideoAdLoadCallback() {

            @Override
            public void onFullVideoLoadFail(AdError adError) {
                // A failed load leaves loadSuccess false, so the next show attempt starts another
                // load instead of showing.
                loadSuccess = false;
                Log.e(TAG, "onFullVideoLoadFail....全屏加载失败！");
                if (mTTFullVideoAd != null) {
                    Log.e(TAG, "ad load infos: " + mTTFullVideoAd.getAdLoadInfoList());
                }
            }

            @Override
            public void onFullVideoAdLoad() {
                // Marks the ad as ready as soon as it loads; the cached callback sets the same
                // flag again.
                loadSuccess = true;
                List<GMAdEcpmInfo> adEcpmInfoList = mTTFullVideoAd.getMultiBiddingEcpm();
                if (adEcpmInfoList != null) {
                    for (GMAdEcpmInfo ecpmInfo : adEcpmInfoList) {
                        Log.e(TAG, "多阶+client相关信息 AdNetworkPlatformId" + ecpmInfo.getAdNetworkPlatformId() +
                                "  AdNetworkRitId:" + ecpmInfo.getAdNetworkRitId() +
                                "  ReqBiddingType:" + ecpmInfo.getReqBiddingType() +
                                "  PreEcpm:" + ecpmInfo.getPreEcpm() +
                                "  LevelTag:" + ecpmInfo.getLevelTag()+
                                "  ErrorMsg:" + ecpmInfo.getErrorMsg());
                    }
                }

                Log.d(TAG, "onFullVideoAdLoad....加载成功！");
                if (mTTFullVideoAd != null) {
                    Log.d(TAG, "ad load infos: " + mTTFullVideoAd.getAdLoadInfoList());
                }
            }

            @Override
            public void onFullVideoCached() {
                loadSuccess = true;
                Log.d(TAG, "onFullVideoCached....缓存成功！");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        if (mTTFullVideoAd != null) {
            mTTFullVideoAd.destroy();
        }
    }

    /**
     * Set on the ad only in showInterstitialAd, right before showing, so each newly loaded ad
     * object receives it at its own show.
     */
    private GMFullVideoAdListener mTTFullVideoAdListener = new GMFullVideoAdListener() {
        @Override
        public void onFullVideoAdShow() {
            Log.d(TAG, "onFullVideoAdShow");
        }

        @Override
        public void onFullVideoAdShowFail(AdError adError) {
            Log.d(TAG, "onFullVideoAdShowFail");
            // A failed show drops this ad and loads a replacement.
            loadAd();
        }

        @Override
        public void onFullVideoAdClick() {
            // The report payload holds pre-eCPM, network platform id and network rit id in that
            // order, the same layout as the impression report.
            String[] list = new String[3];
            list[0] = mTTFullVideoAd.getPreEcpm();
            list[1] = ""+mTTFullVideoAd.getAdNetworkPlatformId();
            list[2] = ""+mTTFullVideoAd.getAdNetworkRitId();
            // 每次展示只上报一次点击
            if (!isClick){
                isClick = true;
                NebulaPlay.getInstance().UserVideoLogPost(72,list,curAdUnitId,mActivity);
            }
        }

        @Override
        public void onFullVideoAdClosed() {
            Log.d(TAG, "onFullVideoAdClosed");
            // Loading again right after closing starts preparing the ad for the following show
            // call.
            loadAd();
        }

        @Override
        public void onVideoComplete() {
            Log.d(TAG, "onVideoComplete");
        }

        @Override
        public void onSkippedVideo() {
            Log.d(TAG, "onSkippedVideo");
        }

        @Override
        public void onVideoError() {
        }
    };

    public void showInterstitialAd(){
        // If nothing is ready the call only starts a load and returns, so this call shows nothing
        // and the game has to call again later.
        if (!loadSuccess || mTTFullVideoAd == null || !mTTFullVideoAd.isReady()) {
            loadAdWithCallback();
            return;
        }
        // The listener is attached just before showing so the click, close and failure events of
        // this show reach it.
        mTTFullVideoAd.setFullVideoAdListener(mTTFullVideoAdListener);
        mTTFullVideoAd.showFullAd(mActivity);
        String[] list = new String[3];
        list[0] = mTTFullVideoAd.getPreEcpm();
        list[1] = ""+mTTFullVideoAd.getAdNetworkPlatformId();
        list[2] = ""+mTTFullVideoAd.getAdNetworkRitId();
        // Reports the impression with event code 2 and the ad details; clicks during the same show
        // use code 72.
        NebulaPlay.getInstance().UserVideoLogPost(2,list,curAdUnitId,mActivity);
        // Clearing the flag after each show lets the first click of this show be reported.
        isClick = false;

        Log.e(TAG, "adNetworkPlatformId: " + mTTFullVideoAd.getAdNetworkPlatformId()+"   adNetworkRitId："+mTTFullVideoAd.getAdNetworkRitId()+"   preEcpm: "+mTTFullVideoAd.getPreEcpm());
        mActivity.runOnGLThread(new Runnable() { // 在cocos线程执行jsb回调
            @Override
            public void run() {// 在这里执行jsb的回调
                // Passes the pre-eCPM to the JavaScript totalEcpm function with INTERSTITIAL_HALF
                // as the second argument, where the banner passes an empty string.
                Cocos2dxJavascriptJavaBridge.evalString("totalEcpm('" + list[0]+"','INTERSTITIAL_HALF')");
            }
        });
    }

    private void showToast(String msg){
    }
}
