package com.priviro.android.guessidiom2.activity;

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
import com.priviro.android.guessidiom2.AppActivity;
import com.priviro.android.guessidiom.MyApplication;
import com.priviro.android.guessidiom2.NebulaPlay;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * One shared instance, made by getInstance, preloads a full-screen ad in the background and shows
 * it in the host AppActivity.
 */
public class InterstitialActivity extends Activity {
    private final static String TAG = "InterstitialActivity";

    public AppActivity mActivity = null;

    /**
     * 插屏广告位id
     */
    private static final String mAdUnitId = MyApplication.mPlacementId_interstitial;

    /**
     * 全屏广告对象
     */
    private GMFullVideoAd mTTFullVideoAd;

    private static InterstitialActivity mInstace;

    private String curAdUnitId = "";

    /**
     * Set by either the load or the cache callback and cleared by a failed load. Showing does not
     * clear it; the next ad is requested when the shown one closes or fails.
     */
    private boolean loadSuccess;

    /**
     * Cleared on each show, so only the first click during that show is reported.
     */
    private boolean isClick = false;

    public static InterstitialActivity getInstance() {
        if (mInstace == null) {
            mInstace = new InterstitialActivity();
        }
        return mInstace;
    }

    /**
     * Starts preloading here so an ad can be ready before the first showInterstitialAd.
     */
    public void initAd(AppActivity activity) {
        mActivity = activity;
        /**
         * 如果config配置已存在，直接加载广告，否则注册回调等待config配置加载
         */
        loadAdWithCallback();
    }
    /**
     * No code here changes it, so loads always request orientation 1.
     */
    private boolean isVertical = true;

    /**
     * 配置成功回调
     */
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            Log.e(TAG, "load ad 在config 回调中加载广告");
            loadAd();
        }
    };

    /**
     * config配置存在时直接加载插屏全屏广告，否则注册配置加载回调
     */
    private void loadAdWithCallback() {
        if (GMMediationAdSdk.configLoadSuccess()) {
            Log.e(TAG, "load ad 当前config配置存在，直接加载广告");
            loadAd();
        } else {
            Log.e(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            //注册配置加载回调
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    /**
     * 加载插屏全屏广告
     */
    private void loadAd() {
        String adUnitId;
        int orientation;
        // Both branches use the same unit id; only the requested orientation differs.
        if (isVertical) {
            adUnitId = mAdUnitId;
            orientation = 1; //竖屏
        } else {
            adUnitId = mAdUnitId;
            orientation = 2; //横屏
        }
        //创建广告请求参数AdSlot
        if (mTTFullVideoAd != null) {
            mTTFullVideoAd.destroy();
        }
        mTTFullVideoAd = new GMFullVideoAd(mActivity, adUnitId);
        curAdUnitId = adUnitId;
        GMAdSlotFullVideo adSlot = new GMAdSlotFullVideo.Builder()
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setUserID("user123")//用户id
                .setOrientation(orientation)//期望视频的播放方向
                .build();
        //加载全屏视频广告素材
        mTTFullVideoAd.loadAd(adSlot, new GMFullVideoAdLoadCallback() {
            @Override
            public void onFullVideoLoadFail(AdError error) {
                loadSuccess = false;
                Log.e(TAG, "onFullVideoLoadFail....全屏加载失败！");
                if (mTTFullVideoAd != null) {
                    Log.e(TAG, "ad load infos: " + mTTFullVideoAd.getAdLoadInfoList());
                }
            }

            @Override
            public void onFullVideoAdLoad() {
                // Set here, before caching finishes; showInterstitialAd also checks isReady.
                loadSuccess = true;
                //获取多阶+client相关信息
                List<GMAdEcpmInfo> multiBiddingEcpm = mTTFullVideoAd.getMultiBiddingEcpm();
                if (multiBiddingEcpm != null) {
                    for (GMAdEcpmInfo ecpmInfo : multiBiddingEcpm) {
                        Log.e(TAG, "多阶+client相关信息 " + "AdNetworkPlatformId" + ecpmInfo.getAdNetworkPlatformId() + "  AdNetworkRitId:" + ecpmInfo.getAdNetworkRitId() + "  ReqBiddingType:" + ecpmInfo.getReqBiddingType() + "  PreEcpm:" + ecpmInfo.getPreEcpm() + "  LevelTag:" + ecpmInfo.getLevelTag() + "  ErrorMsg:" + ecpmInfo.getErrorMsg());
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
        // Unregistering stops a late config load from starting a load for this instance.
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        if (mTTFullVideoAd != null) {
            mTTFullVideoAd.destroy();
        }
    }


    private GMFullVideoAdListener mTTFullVideoAdListener = new GMFullVideoAdListener() {

        @Override
        public void onFullVideoAdShow() {
            Log.d(TAG, "onFullVideoAdShow");
        }

        @Override
        public void onFullVideoAdShowFail(AdError adError) {
            Log.d(TAG, "onFullVideoAdShowFail");
            // A show failure starts a fresh load in place of the failed ad.
            loadAd();
        }

        @Override
        public void onFullVideoAdClick() {
            // Order is preEcpm, then the network platform id and rit id, turned into strings by
            // concatenation with "".
            String[] ecpms={mTTFullVideoAd.getPreEcpm(),""+mTTFullVideoAd.getAdNetworkPlatformId(),""+mTTFullVideoAd.getAdNetworkRitId()};

            if(!isClick){
                isClick=true;
                //上报广告点击，每次展示只上报一次
                NebulaPlay.getInstance().UserVideoLogPost(72,ecpms,curAdUnitId,mActivity);
            }
        }

        @Override
        public void onFullVideoAdClosed() {
            Log.d(TAG, "onFullVideoAdClosed");

            //关闭后重新加载下一条广告
            loadAd();
        }

        @Override
        public void onVideoError() {

        }

        @Override
        public void onVideoComplete() {
            Log.d(TAG, "onVideoComplete");
        }

        @Override
        public void onSkippedVideo() {
            Log.d(TAG, "onSkippedVideo");
        }

    };


    public void showInterstitialAd() {
        // Both checks must pass. Otherwise nothing is shown and a load starts, or waits for the
        // config, so an ad appears only on a later call.
        if (loadSuccess) {
            if (mTTFullVideoAd != null && mTTFullVideoAd.isReady()) {
                // The listener is attached right before showing, so the show, click and close
                // callbacks belong to this ad.
                mTTFullVideoAd.setFullVideoAdListener(mTTFullVideoAdListener);
                mTTFullVideoAd.showFullAd(mActivity);

                String[] ecpms={mTTFullVideoAd.getPreEcpm(),""+mTTFullVideoAd.getAdNetworkPlatformId(),""+mTTFullVideoAd.getAdNetworkRitId()};
                //上报插屏广告展示
                NebulaPlay.getInstance().UserVideoLogPost(2,ecpms,curAdUnitId,mActivity);
                // Reset after the show report, so the first click on this ad is reported once.
                isClick=false;
                Log.e(TAG, "adNetworkPlatformId: " + mTTFullVideoAd.getAdNetworkPlatformId() + "   adNetworkRitId：" + mTTFullVideoAd.getAdNetworkRitId() + "   preEcpm: " + mTTFullVideoAd.getPreEcpm());

                // evalString must run on the GL thread. 'INTERSTITIAL_HALF' tags this report,
                // where the banner passes ''.
                mActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("totalEcpm('" + ecpms[0]+"','INTERSTITIAL_HALF')");
                    }
                });

                return;
            }
        }
        loadAdWithCallback();
    }



    private void showToast(String text) {

    }

}
