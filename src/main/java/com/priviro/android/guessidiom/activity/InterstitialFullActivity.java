/*
 * Loads and shows one full-screen video ad through the mediation SDK, using the shared instance
 * from getInstance. initAd stores the host AppActivity and starts a load. If the SDK config is not
 * loaded yet, the load waits for the config callback. Load callbacks set loadSuccess.
 * showInterstitialAd then either shows the ad, or starts a new load instead when the ad is not
 * ready. After showing, it logs the show through NebulaPlay and passes the ad's preEcpm to the
 * Cocos JavaScript side on the GL thread. Closing the ad, or a failed show, requests the next ad.
 */
package com.priviro.android.guessidiom.activity;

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
import com.priviro.android.guessidiom.AppActivity;
import com.priviro.android.guessidiom.MyApplication;
import com.priviro.android.guessidiom.NebulaPlay;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class InterstitialFullActivity extends Activity {

    /**
     * Created lazily by getInstance; JSBridge reaches it from the main-thread Handler.
     */
    private static InterstitialFullActivity mInstace = null;
    /**
     * Set by initAd and used as the context for creating and showing the ad and for runOnGLThread,
     * so initAd must run before any load or show.
     */
    public AppActivity mActivity = null;

    /**
     * Copied from mAdUnitId on every load and sent with each NebulaPlay log.
     */
    private String curAdUnitId = "";

    /**
     * Reset to false on each show, so at most one click log (code 76) is posted per shown ad even
     * if the user clicks several times.
     */
    private boolean isClick = false;
    // 控制是否加载支持竖屏的全屏视频广告，默认竖屏
    private boolean isVertical = true;

    /**
     * Replaced by a new object on every loadAd call, so listeners and getters always refer to the
     * latest request.
     */
    private GMFullVideoAd mTTFullVideoAd;
    private static final String TAG = "InterstitialFull";

    private static final String mAdUnitId = MyApplication.mPlacementId_interstitialFull;

    /**
     * Set false on load failure and true on load or cache; read only by showInterstitialAd.
     */
    private boolean loadSuccess;

    private boolean isLoadSuccess;

    public static InterstitialFullActivity getInstance() {
        if (mInstace == null) {
            mInstace = new InterstitialFullActivity();
        }

        return mInstace;
    }

    /**
     * Stores the activity before loading, because loadAd passes mActivity to the GMFullVideoAd
     * constructor.
     */
    public void initAd(AppActivity mActivity) {
        this.mActivity = mActivity;
        loadAdWithCallback();
    }

    /**
     * Registered only when the config is missing, and unregistered in onDestroy so a config
     * arriving afterwards no longer starts a load.
     */
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            //监听config回调，加载广告
            Log.e(TAG, "load ad " +
                    "在config 回调中加载广告");
            loadAd();
        }
    };

    /**
     * Chooses between loading now and deferring to mSettingConfigCallback, depending on whether
     * the SDK config has loaded.
     */
    private void loadAdWithCallback() {
        if (GMMediationAdSdk.configLoadSuccess()) {
            Log.e(TAG, "load ad " +
                    "当前config配置存在，直接加载广告");
            loadAd();
        } else {
            //触发config请求，请求结束后在callback中加载当前广告
            Log.e(TAG, "load ad " +
                    "当前config配置不存在，正在请求config配置....");
            //设置监听
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    /**
     * Each call destroys and replaces mTTFullVideoAd with a new object. loadSuccess keeps its old
     * value until a callback of the new load fires, so showInterstitialAd also checks isReady.
     */
    private void loadAd() {
        // 1 = 竖屏, 2 = 横屏
        int orientation = this.isVertical ? 1 : 2;
        // Destroys the previous ad before its reference is overwritten, including one still
        // loading or just shown.
        if (mTTFullVideoAd != null) {
            mTTFullVideoAd.destroy();
        }
        mTTFullVideoAd = new GMFullVideoAd(mActivity, mAdUnitId);
        curAdUnitId = mAdUnitId;

        // isVertical is never changed in this class, so the slot is always built with orientation
        // 1.
        GMAdSlotFullVideo adSlot = new GMAdSlotFullVideo.Builder()
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setUserID("user123")
                .setOrientation(orientation)
                .build();

        mTTFullVideoAd.loadAd(adSlot, new GMFullVideoAdLoadCallback() {

            @Override
            public void onFullVideoLoadFail(AdError adError) {
                // Clearing the flag makes the next showInterstitialAd call reload instead of
                // trying to show.
                loadSuccess = false;
                Log.e(TAG, "onFullVideoLoadFail....全屏加载失败！");
                if (mTTFullVideoAd != null) {
                    //测试获取广告平台加载信息的用法,开发者可以删除此部分代码
                    Log.e(TAG, "ad load infos: " + mTTFullVideoAd.getAdLoadInfoList());
                }
            }

            @Override
            public void onFullVideoAdLoad() {
                // Either this callback or onFullVideoCached is enough to allow showing, but
                // showInterstitialAd still requires isReady.
                loadSuccess = true;
                //1、获取多阶PreEcpm排价信息
                List<GMAdEcpmInfo> multiBiddingEcpm = mTTFullVideoAd.getMultiBiddingEcpm();
                // The bidding list may be null, so it is only iterated and logged when present.
                if (multiBiddingEcpm != null) {
                    for (GMAdEcpmInfo adEcpmInfo : multiBiddingEcpm) {
                        Log.e(TAG, "多阶+client相关信息 AdNetworkPlatformId" + adEcpmInfo.getAdNetworkPlatformId() +
                                "  AdNetworkRitId:" + adEcpmInfo.getAdNetworkRitId() +
                                "  ReqBiddingType:" + adEcpmInfo.getReqBiddingType() +
                                "  PreEcpm:" + adEcpmInfo.getPreEcpm() +
                                "  LevelTag:" + adEcpmInfo.getLevelTag() +
                                "  ErrorMsg:" + adEcpmInfo.getErrorMsg());
                    }
                }

                //测试获取广告平台加载信息的用法,开发者可以删除此部分代码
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

    /**
     * Attached to the current ad on each show, just before showFullAd.
     */
    private GMFullVideoAdListener mTTFullVideoAdListener = new GMFullVideoAdListener() {

        @Override
        public void onFullVideoAdShow() {
            Log.d(TAG, "onFullVideoAdShow");
        }

        // A failed show discards this ad and requests a fresh one.
        @Override
        public void onFullVideoAdShowFail(AdError adError) {
            Log.d(TAG, "onFullVideoAdShowFail");
            ///尝试重新拉取广告
            loadAd();
        }

        @Override
        public void onFullVideoAdClick() {
            // The parameters are built on every click, but they are posted only for the first
            // click after a show.
            String[] param = new String[3];
            param[0] = mTTFullVideoAd.getPreEcpm();
            param[1] = mTTFullVideoAd.getAdNetworkPlatformId() + "";
            param[2] = mTTFullVideoAd.getAdNetworkRitId() + "";
            if (!isClick) {
                isClick = true;
                NebulaPlay.getInstance().UserVideoLogPost(76, param, curAdUnitId, mActivity);
            }
        }

        @Override
        public void onFullVideoAdClosed() {
            // Reloading on close destroys the ad just shown and prepares the next one for the
            // following show call.
            Log.d(TAG, "onFullVideoAdClosed");
            ///尝试重新拉取广告
            loadAd();
        }

        @Override
        public void onVideoError() {

        }

        @Override
        public void onSkippedVideo() {
            Log.d(TAG, "onSkippedVideo");
        }

        @Override
        public void onVideoComplete() {
            Log.d(TAG, "onVideoComplete");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the config callback and releases the current ad when this activity is
        // destroyed.
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);

        if (mTTFullVideoAd != null) {
            mTTFullVideoAd.destroy();
        }
    }

    public void showInterstitialAd() {
        // If any check fails, the call only starts a load and shows nothing. For example, a call
        // made while the first load is still pending finds loadSuccess false. It then destroys
        // that pending ad and starts over.
        if (!loadSuccess || mTTFullVideoAd == null || !mTTFullVideoAd.isReady()) {
            loadAdWithCallback();
            return;
        }

        //该方法直接展示广告
        mTTFullVideoAd.setFullVideoAdListener(mTTFullVideoAdListener);
        mTTFullVideoAd.showFullAd(mActivity);

        // Read after showFullAd from the ad that is now showing. Event code 9 marks a show, and
        // clearing isClick re-arms the single click log.
        String[] param = new String[3];
        param[0] = mTTFullVideoAd.getPreEcpm();
        param[1] = mTTFullVideoAd.getAdNetworkPlatformId() + "";
        param[2] = mTTFullVideoAd.getAdNetworkRitId() + "";
        NebulaPlay.getInstance().UserVideoLogPost(9, param, curAdUnitId, mActivity);
        isClick = false;

        Log.e(TAG, "adNetworkPlatformId: " + mTTFullVideoAd.getAdNetworkPlatformId()
                + "   adNetworkRitId：" + mTTFullVideoAd.getAdNetworkRitId()
                + "   preEcpm: " + mTTFullVideoAd.getPreEcpm());
        // evalString must run on the Cocos GL thread. With preEcpm "12.5" it evaluates
        // totalEcpm('12.5','INTERSTITIAL_FULL').
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("totalEcpm('" + param[0] + "','INTERSTITIAL_FULL')");
            }
        });
    }

    private void showToast(String text) {
    }

}
