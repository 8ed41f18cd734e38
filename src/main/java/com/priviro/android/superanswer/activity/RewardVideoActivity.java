/*
 * Loads and shows a mediated rewarded video ad and reports each outcome to the Cocos2d-x
 * JavaScript layer. initAd must run first: it stores the AppActivity that loads, shows and bridge
 * calls all use. It then starts a load, which waits for the SDK config through
 * mSettingConfigCallback when no config is present. showRewardVideoAd plays a ready ad with
 * mTTRewardedAdListener attached or else starts a new load, and a close or failed show also
 * reloads. Results reach the script side through evalString calls posted to the GL thread, while
 * NebulaPlay logs show, click and reward events with the ad's eCPM and network ids.
 */
package com.priviro.android.superanswer.activity;

import android.app.Activity;
import android.util.Log;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.priviro.android.superanswer.AppActivity;
import com.priviro.android.superanswer.MyApplication;
import com.priviro.android.superanswer.NebulaPlay;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class RewardVideoActivity extends Activity {
    private final String TAG = "RewardVideoActivity";
    /**
     * Created lazily on the first getInstance call and then reused, so every caller shares one set
     * of ad state.
     */
    private static RewardVideoActivity mInstace;

    public static RewardVideoActivity getInstance(){
        if(mInstace == null)
            mInstace = new RewardVideoActivity();

        return mInstace;
    }

    /**
     * Set by initAd; loads, shows and every GL-thread post dereference it, so it must be set
     * before any of them run.
     */
    public AppActivity mActivity = null;

    private GMRewardAd mttRewardAd;
    /**
     * Set true by the load or cache callback and false on load failure; showRewardVideoAd also
     * checks isReady, so this flag alone does not allow a show.
     */
    private boolean loadSuccess;
    /**
     * The first load uses the _load placement; after a close, or when a show finds no ready ad,
     * this is switched to mPlacementId_rewardvideo for later loads.
     */
    private String mVerticalCodeId = MyApplication.mPlacementId_rewardvideo_load;
    private String mHorizontalCodeId = "";
    private String adScene = "";
    /**
     * Holds the placement of the ad last loaded, and every NebulaPlay log sends it so each event
     * is tied to the placement that served it.
     */
    private String curAdUnitId = "";
    /**
     * Reset on each show, so only the first click per shown ad posts log type 71; later clicks
     * still call clickRewardVideo().
     */
    private boolean isClick = false;
    private boolean isVertical = true;

    public void initAd(AppActivity activity){
        mActivity = activity;

        // orientation 1: vertical
        laodAdWithCallback(mVerticalCodeId, 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
        // Unregistering stops a late config from starting a load for this screen, and the current
        // ad is released after it.
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        if (mttRewardAd != null) {
            mttRewardAd.destroy();
        }
    }

    /**
     * With the config already loaded the ad loads at once; otherwise only the callback is
     * registered, and its configLoad chooses the code id and orientation from isVertical, so the
     * arguments given here are not used in that case.
     */
    private void laodAdWithCallback(String codeId, int orientation) {
        if (GMMediationAdSdk.configLoadSuccess()) {
            Log.e(TAG, "load ad 当前config配置存在，直接加载广告");
            loadAd(codeId, orientation);
        } else {
            Log.e(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            //在GMSDKConfigLoadListener 回调中加载广告
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    /**
     * Each call destroys the previous GMRewardAd before building a new one, so only one ad object
     * is alive and listeners read whichever ad was loaded last.
     */
    private void loadAd(String codeId, int orientation) {
        //创建广告请求参数AdSlot
        if (mttRewardAd != null) {
            mttRewardAd.destroy();
        }
        mttRewardAd = new GMRewardAd(mActivity, codeId);
        curAdUnitId = codeId;
        Map<String, String> customData = new HashMap<>();
        // Custom data is keyed by network name ("pangle", "gdt", "ks") and passed through the
        // slot's setCustomData.
        customData.put("pangle", "pangle media_extra");
        customData.put("gdt", "gdt custom data");
        customData.put("ks", "ks custom data");

        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                .setMuted(true)//静音
                .setVolume(0f)//设置声音
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())//优量汇ADN 广告参数设置
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())//百度ADN 参数设置
                .setCustomData(customData)
                .setRewardName("阳光币") // 奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID(MyApplication.oaid)//用户id
                .setUseSurfaceView(true)//使用SurfaceView播放视频广告
                .setOrientation(orientation)//期望视频的播放方向：1 竖屏，2 横屏
                .build();
        //请求广告
        mttRewardAd.loadAd(adSlot, new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                // A failed load tells the script side videoFail at once; no retry starts here, so
                // the next showRewardVideoAd call, finding loadSuccess false, starts the reload.
                loadSuccess = false;
                Log.e(TAG, "load RewardVideo ad error : " + adError.code + ", " + adError.message);
                if (mttRewardAd != null) {
                    Log.d(TAG, "reward ad loadinfos: " + mttRewardAd.getAdLoadInfoList());
                }
                sendFailReward();
            }

            @Override
            public void onRewardVideoAdLoad() {
                // Set on load, before caching finishes; the show path still requires isReady to be
                // true.
                loadSuccess = true;
                // Each bidding entry is only logged; nothing here chooses between them.
                List<GMAdEcpmInfo> adEcpmInfoList = mttRewardAd.getMultiBiddingEcpm();
                if (adEcpmInfoList != null) {
                    for (GMAdEcpmInfo adEcpmInfo : adEcpmInfoList) {
                        //多阶+client相关信息
                        Log.e(TAG, "多阶+client相关信息 AdNetworkPlatformId" + adEcpmInfo.getAdNetworkPlatformId() + "  AdNetworkRitId:" + adEcpmInfo.getAdNetworkRitId() + "  ReqBiddingType:" + adEcpmInfo.getReqBiddingType() + "  PreEcpm:" + adEcpmInfo.getPreEcpm() + "  LevelTag:" + adEcpmInfo.getLevelTag() + "  ErrorMsg:" + adEcpmInfo.getErrorMsg());
                    }
                }
                Log.e(TAG, "load RewardVideo ad success !" + mttRewardAd.isReady());
                if (mttRewardAd != null) {
                    Log.d(TAG, "reward ad loadinfos: " + mttRewardAd.getAdLoadInfoList());
                }
            }

            @Override
            public void onRewardVideoCached() {
                Log.d(TAG, "onRewardVideoCached....缓存成功" + mttRewardAd.isReady());
                loadSuccess = true;
            }

        });
    }

    //在GMSDKConfigLoadListener 回调中加载广告
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            Log.e(TAG, "load ad 在config 回调中加载广告");
            // Orientation 1 goes with the vertical code id and 2 with the horizontal one, matching
            // the values setOrientation expects.
            if (isVertical) {
                loadAd(mVerticalCodeId, 1);
            } else {
                loadAd(mHorizontalCodeId, 2);
            }
        }
    };

    //视频监听
    private GMRewardedAdListener mTTRewardedAdListener = new GMRewardedAdListener() {
        @Override
        public void onRewardedAdShow() {
            Log.d(TAG, "onRewardedAdShow");
        }

        @Override
        public void onRewardedAdShowFail(AdError error) {
            // The defaults keep the log line valid when the SDK passes a null error; the
            // third-party code and message are what get logged.
            int errCode = 0;
            String errMsg = "";
            if (error != null) {
                errCode = error.thirdSdkErrorCode;
                errMsg = error.thirdSdkErrorMessage;
            }
            Log.d(TAG, "onRewardedAdShowFail, errCode: " + errCode + ", errMsg: " + errMsg);
            //展示失败时，再次加载广告
            if (isVertical) {
                loadAd(mVerticalCodeId, 1);
            } else {
                loadAd(mHorizontalCodeId, 2);
            }

            // After the reload starts, the script side is told videoFail so it does not wait for a
            // reward.
            sendFailReward();
        }

        @Override
        public void onRewardClick() {
            Log.d(TAG, "onRewardClick");

            // The order is eCPM, platform id, then rit id, as in every log post in this class;
            // index 0 is the eCPM later sent to totalEcpm.
            String[] extrData = {
                    mttRewardAd.getPreEcpm(),
                    mttRewardAd.getAdNetworkPlatformId() + "",
                    mttRewardAd.getAdNetworkRitId() + ""
            };

            if(!isClick) {
                isClick = true;
                // Log type 71 marks a click; the other types used here are 4 for a show and 1 for
                // a reward.
                NebulaPlay.getInstance().UserVideoLogPost(71, extrData, curAdUnitId, mActivity);
            }

            // Like every bridge call in this class, evalString is posted with runOnGLThread so
            // that the script engine is entered on its GL thread.
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("clickRewardVideo()");
                }
            });
        }

        @Override
        public void onRewardedAdClosed() {
            Log.d(TAG, "onRewardedAdClosed");

            // After any close, the next ad comes from mPlacementId_rewardvideo rather than the
            // initial _load placement, and loading starts right away so an ad can be ready for the
            // next show.
            mVerticalCodeId = MyApplication.mPlacementId_rewardvideo;
            laodAdWithCallback(mVerticalCodeId, 1);
        }

        @Override
        public void onVideoComplete() {
            Log.d(TAG, "onVideoComplete");
        }

        @Override
        public void onVideoError() {
            Log.d(TAG, "onVideoError");
        }

        @Override
        public void onSkippedVideo() {
        }

        @Override
        public void onRewardVerify(RewardItem rewardItem) {
            // Only a gdt entry is inspected, to log its transId; other network names fall through
            // the switch with no action.
            Map<String, Object> map = rewardItem.getCustomData();
            if (map != null) {
                String adnName = (String) map.get("adnName");
                switch (adnName) {
                    case "gdt":
                        Log.d(TAG, "rewardItem gdt: " + map.get("transId"));
                        break;
                }
            }

            Log.d(TAG, "onRewardVerify");
            String[] extrData = {
                    mttRewardAd.getPreEcpm(),
                    mttRewardAd.getAdNetworkPlatformId() + "",
                    mttRewardAd.getAdNetworkRitId() + ""
            };

            // Log type 1 marks a granted reward; the script side then gets totalEcpm and, through
            // sendReward, videoSuccess followed by getRewardAdResult.
            NebulaPlay.getInstance().UserVideoLogPost(1, extrData, curAdUnitId, mActivity);

            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // The value is quoted here, e.g. eCPM 12.5 gives
                    // totalEcpm('12.5','REWARD_VIDEO'), with the rewarded ad's eCPM read before a
                    // close can replace mttRewardAd.
                    Cocos2dxJavascriptJavaBridge.evalString("totalEcpm('" + extrData[0] + "','REWARD_VIDEO')");
                }
            });
            sendReward();
        }

    };

    public void showRewardVideoAd(String adScene) {
        this.adScene = adScene;
        // All three checks must hold, since loadSuccess can be true while the cached video is not
        // yet ready.
        if (loadSuccess && mttRewardAd != null && mttRewardAd.isReady()) {
            // The listener is attached only here, so callbacks such as onRewardVerify fire only
            // for ads shown through this method.
            mttRewardAd.setRewardAdListener(mTTRewardedAdListener);
            mttRewardAd.showRewardAd(mActivity);
            Log.e(TAG, "adNetworkPlatformId: " + mttRewardAd.getAdNetworkPlatformId() + "   adNetworkRitId：" + mttRewardAd.getAdNetworkRitId() + "   preEcpm: " + mttRewardAd.getPreEcpm());
            // changeEcpm and the show log both read the same getPreEcpm value taken right after
            // the show call.
            changeEcpm(mttRewardAd.getPreEcpm());
            String[] extrData = {
                    mttRewardAd.getPreEcpm(),
                    mttRewardAd.getAdNetworkPlatformId() + "",
                    mttRewardAd.getAdNetworkRitId() + ""
            };
            NebulaPlay.getInstance().UserVideoLogPost(4, extrData, curAdUnitId, mActivity);

            // Clearing isClick here opens a new click window for this ad.
            isClick = false;
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("setRewardAdStartTime()");
                }
            });
        } else {
            // When no ad is ready nothing is shown and no failure call reaches the script side; a
            // load on the main placement starts instead, so a later call may succeed.
            Log.d(TAG, "loadSuccess=" + loadSuccess + ",mttRewardAd=" + mttRewardAd + ", mttRewardAd.isReady():" + (mttRewardAd != null && mttRewardAd.isReady()));
            mVerticalCodeId = MyApplication.mPlacementId_rewardvideo;
            laodAdWithCallback(mVerticalCodeId, 1);
        }
    }

    private void sendReward(){
        Log.e(TAG, "sendReward");
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                    // Both calls sit in one runnable, so videoSuccess always runs just before
                    // getRewardAdResult.
                    Cocos2dxJavascriptJavaBridge.evalString("testMethod('videoSuccess')");
                    Cocos2dxJavascriptJavaBridge.evalString("getRewardAdResult()");
                }
            });
    }

    private void sendFailReward(){
        Log.e(TAG, "sendFailReward");
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("testMethod('videoFail')");
            }
        });
    }

    private void sendLoadFailReward(){
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("callOCFail()");
            }
        });
    }

    private void changeEcpm(String ecpm) {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The value is inserted unquoted, so for example an eCPM of 12.5 gives
                // changeEcpm(12.5) and the script receives a number.
                Cocos2dxJavascriptJavaBridge.evalString("changeEcpm(" + ecpm + ")");
            }
        });
    }
}
