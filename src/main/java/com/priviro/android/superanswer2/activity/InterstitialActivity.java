/*
 * Preloads and shows a full-screen video ad from the mediation SDK for the host AppActivity,
 * through a lazily created shared instance. initAd stores the host and starts a load, which waits
 * on a config callback until the mediation config is available. The load callbacks set
 * loadSuccess, and showInterstitialAd shows the ad only when that flag is set and the SDK reports
 * the ad ready; otherwise it starts another load. Each show posts the ad's eCPM, platform id and
 * rit id through NebulaPlay and sends the eCPM to the game's JavaScript. Closing the ad, or a
 * failed show, starts the next preload.
 */
package com.priviro.android.superanswer2.activity;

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
import com.priviro.android.superanswer2.AppActivity;
import com.priviro.android.superanswer2.MyApplication;
import com.priviro.android.superanswer2.NebulaPlay;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class InterstitialActivity extends Activity {
    //起始 Activity
    public AppActivity mActivity=null;
    private static final String TAG = "InterstitialActivity";
    private GMFullVideoAd mTTFullVideoAd;
    /**
     * Holds the unit id of the most recent load; it is sent with every NebulaPlay log post.
     */
    private String curAdUnitId = "";
    private static InterstitialActivity mInstace;
    private static final String mAdUnitId = MyApplication.mPlacementId_interstitial;
    public static InterstitialActivity getInstance() {
        if (null == mInstace) {
            mInstace = new InterstitialActivity();
        }
        return mInstace;
    }
    /**
     * Lets each show post at most one click event; it is reset to false whenever an ad is shown.
     */
    private boolean isClick = false;
    /**
     * While this stays true, the orientation passed is 1 and both branches of the unit id choice
     * give mAdUnitId.
     */
    private boolean isVertical = true;
    private boolean isLoadSuccess;
    /**
     * Set by the load callbacks: true when the ad loads or is cached, false when the load fails.
     * Starting a new load does not reset it, so showInterstitialAd also checks isReady() on the
     * current ad.
     */
    private boolean loadSuccess;
    //初始化全屏广告
    public void initAd(AppActivity activity) {
        mActivity=activity;
        loadAdWithCallback();
    }


       //如果sdk还没有初始化，saas平台已经配置了 SDK 初始化成功后直接启动广告的逻辑
    private void loadAdWithCallback() {
        // Loads at once when the mediation config is present; otherwise it registers the callback
        // so that loadAd runs once the config arrives.
        if (GMMediationAdSdk.configLoadSuccess()) {
            Log.e(TAG, "load ad 当前config配置存在，直接加载广告");
            loadAd();
        } else {
            Log.e(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            Log.e(TAG, "load ad 在config 回调中加载广告");
            loadAd();
        }
    };
    /**
     * 加载广告并设置广告状态回调，请在合适时机调用
     */
    private void loadAd() {
        // Each load destroys the previous ad before creating a new one, so only one full video ad
        // is held.
        if (mTTFullVideoAd != null) {
            mTTFullVideoAd.destroy();
        }
        mTTFullVideoAd = new GMFullVideoAd(mActivity, isVertical ? mAdUnitId : mAdUnitId);
        curAdUnitId = mAdUnitId;
        // setOrientation receives 1 when isVertical is true and 2 otherwise.
        GMAdSlotFullVideo adSlot = new GMAdSlotFullVideo.Builder()
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setUserID("user123")
                .setOrientation(isVertical ? 1 : 2)
                .build();

        //加载全屏视频广告请求
        mTTFullVideoAd.loadAd(adSlot, new GMFullVideoAdLoadCallback() {

            @Override
            public void onFullVideoLoadFail(AdError adError) {
                // A failure schedules no retry; the next showInterstitialAd call starts a new
                // load.
                loadSuccess = false;
                Log.e(TAG, "onFullVideoLoadFail....全屏加载失败！");
                if (mTTFullVideoAd != null) {
                    Log.e(TAG, "ad load infos: " + mTTFullVideoAd.getAdLoadInfoList());
                }
            }

            @Override
            public void onFullVideoAdLoad() {
                loadSuccess =true;
                List<GMAdEcpmInfo> list = mTTFullVideoAd.getMultiBiddingEcpm();
                if (list != null) {
                for (GMAdEcpmInfo ecpmInfo : list) {
                    Log.e(TAG, "多阶+client相关信息 AdNetworkPlatformId" + ecpmInfo.getAdNetworkPlatformId()
                            + "  AdNetworkRitId:" + ecpmInfo.getAdNetworkRitId() + "  ReqBiddingType:" + ecpmInfo.getReqBiddingType() + "  PreEcpm:" + ecpmInfo.getPreEcpm() + "  LevelTag:" + ecpmInfo.getLevelTag() + "  ErrorMsg:" + ecpmInfo.getErrorMsg());
                }
                }
                Log.d(TAG, "onFullVideoAdLoad....加载成功！");
                if (mTTFullVideoAd != null) {
                    Log.d(TAG, "ad load infos: " + mTTFullVideoAd.getAdLoadInfoList());
                }
            }

            @Override
            public void onFullVideoCached() {
                // Caching also marks the ad as loaded, even if onFullVideoAdLoad has not set the
                // flag.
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
     * Attached only in showInterstitialAd, just before the ad is shown, so its callbacks concern
     * the ad on screen.
     */
    private GMFullVideoAdListener mTTFullVideoAdListener = new GMFullVideoAdListener() {
        @Override
        public void onFullVideoAdShow() {
            Log.d(TAG, "onFullVideoAdShow");
        }

        @Override
        public void onFullVideoAdShowFail(AdError adError) {
            Log.d(TAG, "onFullVideoAdShowFail");
            // A failed show replaces the ad with a fresh load.
            loadAd();
        }

        @Override
        public void onFullVideoAdClick() {
            // The params are the eCPM, the platform id and the rit id as strings, in the same
            // order the show log uses.
            String[] adShowParams = new String[] { mTTFullVideoAd.getPreEcpm(), mTTFullVideoAd.getAdNetworkPlatformId() + "", mTTFullVideoAd.getAdNetworkRitId() + "" };
            // Only the first click of each show is posted, with event code 72.
            if (!isClick) {
                isClick = true;
                NebulaPlay.getInstance().UserVideoLogPost(72,adShowParams,curAdUnitId,mActivity);
            }
        }

        @Override
        public void onFullVideoAdClosed() {
            Log.d(TAG, "onFullVideoAdClosed");
            // Closing the ad starts the next preload, so a later show call can find a ready ad.
            loadAd();
        }

        @Override
        public void onVideoComplete() {
            Log.d(TAG, "onVideoComplete");
        }

        @Override
        public void onVideoError() {

        }

        @Override
        public void onSkippedVideo() {
            Log.d(TAG, "onSkippedVideo");

        }
    };


    /**
     * 展示广告，未加载成功时重新加载
     */
    public void showInterstitialAd() {
        // All three checks must pass; a null ad or one not yet ready falls through to a reload
        // instead of being shown.
        if (loadSuccess && mTTFullVideoAd != null && mTTFullVideoAd.isReady()) {
            //该方法直接展示广告
            mTTFullVideoAd.setFullVideoAdListener(mTTFullVideoAdListener);
            mTTFullVideoAd.showFullAd(mActivity);
            String[] adShowParams = new String[] { mTTFullVideoAd.getPreEcpm(), mTTFullVideoAd.getAdNetworkPlatformId() + "", mTTFullVideoAd.getAdNetworkRitId() + "" };
            // The show is logged with event code 2; isClick is then cleared so that the first
            // click on this ad is posted.
            NebulaPlay.getInstance().UserVideoLogPost(2,adShowParams,curAdUnitId,mActivity);
            isClick = false;
            Log.e(TAG, "adNetworkPlatformId: "+mTTFullVideoAd.getAdNetworkPlatformId()+"   adNetworkRitId："+mTTFullVideoAd.getAdNetworkRitId()+"   preEcpm: "+mTTFullVideoAd.getPreEcpm());
            mActivity.runOnGLThread(new Runnable() {
                @Override public void run() {
                    // Uses the eCPM captured in adShowParams at show time, so a reload started in
                    // the meantime cannot change the value sent.
                    Cocos2dxJavascriptJavaBridge.evalString("totalEcpm('" + adShowParams[0] + "','INTERSTITIAL_HALF')");
                }
            });
        }else {
            // When no ad is ready, a new load starts and nothing is shown on this call.
            loadAdWithCallback();
        }
    }

    /**
     * Has an empty body, so any call to it produces no message.
     */
    private void showToast(String message) {
    }
}
