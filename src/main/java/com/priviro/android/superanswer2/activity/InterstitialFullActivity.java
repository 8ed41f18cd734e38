/*
 * Loads and shows a full-screen video ad through the mediation SDK, keeping its state in one
 * shared instance reached through getInstance. initAd stores the host AppActivity and starts a
 * load. If the SDK config is not yet available, loading waits for it through a registered
 * callback. The load callbacks set loadSuccess, and showInterstitialAd checks that flag together
 * with isReady before showing; otherwise it starts another load. Showing attaches the display
 * listener, posts a show log and passes the eCPM to the game's JavaScript. Closing the ad or
 * failing to show it starts a fresh load.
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

public class InterstitialFullActivity extends Activity {
    private static final String TAG = "InterstitialFull";
    /**
     * Created lazily by getInstance with new, so mActivity must be set through initAd before any
     * load or show uses it.
     */
    private static InterstitialFullActivity mInstace = null;
    public AppActivity mActivity = null;

    private GMFullVideoAd mTTFullVideoAd; // 全屏视频类
    private static final String mAdUnitId = MyApplication.mPlacementId_interstitialFull; // 广告位id
    /**
     * Set true by both the loaded and the cached callbacks and set false on load failure;
     * showInterstitialAd requires it to be true.
     */
    private boolean loadSuccess; // 是否加载成功
    private boolean isLoadSuccess;
    private String curAdUnitId = "";
    /**
     * Cleared on each show and set on the first click, so at most one click log is posted per
     * shown ad.
     */
    private boolean isClick = false;
    /**
     * Only picks the orientation passed to the slot: true gives 1 and false gives 2; nothing in
     * this class changes it.
     */
    private boolean isVertical = true;

    public static InterstitialFullActivity getInstance() {
        if (mInstace == null) {
            mInstace = new InterstitialFullActivity();
        }
        return mInstace;
    }

    /**
     * Must run before showInterstitialAd, because mActivity is used both to construct the ad and
     * to show it.
     */
    public void initAd(AppActivity activity) {
        mActivity = activity;
        // 加载广告
        loadAdWithCallback();
    }

    // config配置回调成功后加载插屏广告
    private void loadAdWithCallback() {
        // 判断config配置是否已经加载成功
        if (GMMediationAdSdk.configLoadSuccess()) {
            // 配置加载成功，直接加载广告
            Log.e(TAG, "load ad 当前config配置存在，直接加载广告");
            loadAd();
        } else {
            // 配置尚未加载，注册回调等待config配置
            Log.e(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            // The callback stays registered until onDestroy unregisters it.
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    // config配置加载完成后加载广告
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            Log.e(TAG, "load ad 在config 回调中加载广告");
            loadAd();
        }
    };

    // 加载广告
    private void loadAd() {
        String slotId;
        int orientation;
        // 1为竖屏，2为横屏
        if (isVertical) {
            slotId = mAdUnitId;
            orientation = 1;
        } else {
            slotId = mAdUnitId;
            orientation = 2;
        }

        // 创建全屏视频广告实例
        if (mTTFullVideoAd != null) {
            // The previous ad is destroyed before it is replaced, so a reload after close or a
            // failed show releases the old instance.
            mTTFullVideoAd.destroy();
        }
        mTTFullVideoAd = new GMFullVideoAd(mActivity, slotId);
        // Remembered so that the show and click logs report the slot this ad was loaded from.
        curAdUnitId = slotId;

        // 设置全屏视频广告参数
        GMAdSlotFullVideo adSlot = new GMAdSlotFullVideo.Builder()
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setUserID("user123")// 用户id,必传参数
                .setOrientation(orientation)
                .build();

        // 加载全屏广告
        mTTFullVideoAd.loadAd(adSlot, new GMFullVideoAdLoadCallback() {
            @Override
            public void onFullVideoLoadFail(AdError adError) {
                // With the flag false, the next showInterstitialAd call falls back to a new load
                // instead of showing.
                loadSuccess = false;
                Log.e(TAG, "onFullVideoLoadFail....全屏加载失败！");

                if (mTTFullVideoAd != null) {
                    // 了解广告加载详情
                    Log.e(TAG, "ad load infos: " + mTTFullVideoAd.getAdLoadInfoList());
                }

            }

            @Override
            public void onFullVideoAdLoad() {
                // Marks the ad as usable as soon as it loads; onFullVideoCached sets the same flag
                // again once caching completes.
                loadSuccess = true;

                // 获取多阶及client bidding相关信息
                List<GMAdEcpmInfo> list = mTTFullVideoAd.getMultiBiddingEcpm();
                // Bidding details are only logged; nothing else here depends on them.
                if (list != null && !list.isEmpty()) {
                    for (GMAdEcpmInfo info : list) {
                        Log.e(TAG, "多阶+client相关信息 AdNetworkPlatformId" + info.getAdNetworkPlatformId()
                                + "  AdNetworkRitId:" + info.getAdNetworkRitId()
                                + "  ReqBiddingType:" + info.getReqBiddingType()
                                + "  PreEcpm:" + info.getPreEcpm()
                                + "  LevelTag:" + info.getLevelTag()
                                + "  ErrorMsg:" + info.getErrorMsg());
                    }
                }

                Log.d(TAG, "onFullVideoAdLoad....加载成功！");
                if (mTTFullVideoAd != null) {
                    // 了解广告加载详情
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

    // 广告展示回调监听
    private GMFullVideoAdListener mTTFullVideoAdListener = new GMFullVideoAdListener() {
        @Override
        public void onFullVideoAdShow() {
            Log.d(TAG, "onFullVideoAdShow");
            // 展示广告后回调
        }

        @Override
        public void onFullVideoAdShowFail(AdError adError) {
            Log.d(TAG, "onFullVideoAdShowFail");
            // Starts a new load so that a later show call gets a fresh ad rather than the one that
            // failed.
            loadAd();
            // 广告展示失败回调
        }

        @Override
        public void onFullVideoAdClick() {
            // Built before the isClick check from the shown ad's eCPM, network platform id and
            // network slot id, in the same layout as the show log.
            String[] param = {mTTFullVideoAd.getPreEcpm(), mTTFullVideoAd.getAdNetworkPlatformId() + "", mTTFullVideoAd.getAdNetworkRitId() + ""};
            if (isClick == false)
            {
                isClick = true;
                // Posts the click log with code 76, the same parameter layout and the slot id
                // recorded at load.
                NebulaPlay.getInstance().UserVideoLogPost(76, param,curAdUnitId,mActivity);
            }
        }

        @Override
        public void onFullVideoAdClosed() {
            Log.d(TAG, "onFullVideoAdClosed");
            // Reloads right after close so the next showInterstitialAd call can find a ready ad.
            loadAd();
            // 广告被关闭回调
        }

        @Override
        public void onVideoComplete() {
            Log.d(TAG, "onVideoComplete");
            // 视频播放完成回调
        }

        @Override
        public void onSkippedVideo() {
            Log.d(TAG, "onSkippedVideo");
            // 跳过视频播放回调
        }

        @Override
        public void onVideoError() {
            // 视频播放失败回调
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 在不需要时需要移除listener，防止内存泄漏
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        // 销毁广告
        if (mTTFullVideoAd != null) {
            mTTFullVideoAd.destroy();
        }

    }

    private void showToast(String msg) {
    }

    /**
     * Shows only when a load callback succeeded and the SDK reports the ad ready; otherwise it
     * only starts loading, so the caller has to call again later.
     */
    public void showInterstitialAd() {
        // 广告已加载且就绪时展示，否则重新加载
        if (loadSuccess && mTTFullVideoAd != null && mTTFullVideoAd.isReady()) {
            // The listener is attached at show time, so the close, fail and click callbacks return
            // to this instance's handlers.
            mTTFullVideoAd.setFullVideoAdListener(mTTFullVideoAdListener);
            mTTFullVideoAd.showFullAd(mActivity);
            // param[0] holds the eCPM string, param[1] the network platform id and param[2] the
            // network slot id, each as text.
            String[] param = {mTTFullVideoAd.getPreEcpm(), mTTFullVideoAd.getAdNetworkPlatformId() + "", mTTFullVideoAd.getAdNetworkRitId() + ""};
            NebulaPlay.getInstance().UserVideoLogPost(9, param,curAdUnitId,mActivity);
            // Reset after the show log so that the first click on this ad gets logged.
            isClick  = false;
            // 输出展示广告的平台ID、广告位ID和ecpm
            Log.e(TAG, "adNetworkPlatformId: " + mTTFullVideoAd.getAdNetworkPlatformId() + "   adNetworkRitId：" + mTTFullVideoAd.getAdNetworkRitId() + "   preEcpm: " + mTTFullVideoAd.getPreEcpm());
            // evalString has to run on the GL thread; the game's totalEcpm function receives the
            // eCPM and the tag INTERSTITIAL_FULL.
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("totalEcpm('"+param[0]+"','INTERSTITIAL_FULL')");
                }
            });
        } else {
            loadAdWithCallback();
        }
    }

}
