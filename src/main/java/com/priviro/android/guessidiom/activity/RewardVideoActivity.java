/*
 * Loads and shows one rewarded video at a time through the com.bytedance.msdk mediation SDK, and
 * reports each step to the Cocos2d-x script layer. initAd stores the host AppActivity and starts
 * the first load. laodAdWithCallback loads at once when the SDK config is ready and otherwise
 * defers to mSettingConfigCallback. showRewardVideoAd shows the ad only after a load or cache
 * callback has set loadSuccess; otherwise it starts a new load. The show listener posts events
 * through NebulaPlay.UserVideoLogPost, runs script functions on the GL thread, and loads the next
 * ad after a close.
 */
package com.priviro.android.guessidiom.activity;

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
import com.priviro.android.guessidiom.AppActivity;
import com.priviro.android.guessidiom.MyApplication;
import com.priviro.android.guessidiom.NebulaPlay;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class RewardVideoActivity extends Activity {

    /**
     * Shared instance handed out by getInstance: created on the first call and returned unchanged
     * on every later call.
     */
    private static RewardVideoActivity mInstace;
    private final String TAG = "RewardVideoActivity";
    /**
     * Must be set by initAd before any load or show, because loadAd builds the GMRewardAd with it
     * and every script call goes through its runOnGLThread.
     */
    public AppActivity mActivity = null;
    private GMRewardAd mttRewardAd ;
    // 竖屏广告位id
    private String mVerticalCodeId=MyApplication.mPlacementId_rewardvideo_load;
    /**
     * Used for loads only when isVertical is false, and then with orientation 2.
     */
    private String mHorizontalCodeId = "";
    private String adScene = "";
    /**
     * Placement id of the most recent load, sent with every UserVideoLogPost so each report names
     * the placement that was loaded.
     */
    private String curAdUnitId = "";
    /**
     * Reset to false on each show, so the click report with code 71 is posted at most once per
     * shown ad.
     */
    private boolean isClick = false;
    /**
     * Set true by the load and cache callbacks and false by a load failure; showRewardVideoAd
     * needs it together with isReady().
     */
    private boolean loadSuccess;
    private boolean isVertical = true;
    /**
     * Lazily creates the shared instance; callers then call initAd on it before showing.
     */
    public static RewardVideoActivity getInstance(){
        if (mInstace == null){
            mInstace = new RewardVideoActivity();
            return mInstace;
        }
        return mInstace;
    }


    /**
     * Entry point: later loads and all script callbacks depend on the activity stored here; the
     * first load uses orientation 1.
     */
    public void initAd(AppActivity activity){
        mActivity = activity;
        laodAdWithCallback(mVerticalCodeId, 1); // 1: 竖屏
    }


    /**
     * Unregisters the config callback so a config arriving after destroy cannot start a load, then
     * releases the current ad.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        if (mttRewardAd != null) {
            mttRewardAd.destroy();
        }
    }

    // 只有当config配置存在时才加载广告，否则等待config配置的回调
    private void laodAdWithCallback(String codeId,int or) {
        //判断config配置是否存在
        if (GMMediationAdSdk.configLoadSuccess()) {
            Log.e(TAG, "load ad 当前config配置存在，直接加载广告");
            loadAd(codeId,or);
        } else {
            // When the config is missing, codeId and or are not kept; configLoad reloads from
            // mVerticalCodeId or mHorizontalCodeId instead, which is why callers assign
            // mVerticalCodeId before calling here.
            Log.e(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            //注册config回调，等待config配置更新完成后加载广告
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    //等待Sdk配置更新后需要进行的广告加载
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        // Runs once the SDK config arrives and picks the placement and orientation from
        // isVertical, not from the arguments of the deferred call.
        @Override
        public void configLoad() {
            Log.e(TAG, "load ad 在config 回调中加载广告");
            if(isVertical){
                loadAd(mVerticalCodeId,1);
            }else {
                loadAd(mHorizontalCodeId,2);
            }
        }
    };

    //加载广告
    private void loadAd(String codeId,int or) {
        // Each call destroys and replaces mttRewardAd. Later load callbacks and showRewardVideoAd
        // read whichever ad was created last.
        if (mttRewardAd != null) {
            mttRewardAd.destroy();
        }
        mttRewardAd = new  GMRewardAd(mActivity, codeId);
        // Recorded here so click, show and reward reports refer to the placement of this load.
        curAdUnitId = codeId;
        // Per-network custom strings keyed by network tag, handed to the slot through
        // setCustomData.
        Map<String, String> customData = new HashMap<String,String>();
        customData.put("pangle", "pangle media_extra");
        customData.put("gdt", "gdt custom data");
        customData.put("ks", "ks custom data");

        // The orientation comes from or: callers pass 1 for the vertical placement and 2 for the
        // horizontal one.
        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                .setMuted(true)
                .setVolume(0f)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())//配置gdt渠道个性化模板参数
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())//配置百度渠道个性化参数
                .setCustomData(customData)
                .setRewardName("阳光币") //奖励的名称
                .setRewardAmount(1)  //奖励的数量
                .setUserID(MyApplication.oaid)//用户id
                .setUseSurfaceView(true) //使用SurfaceView播放视频
                .setOrientation(or)//期望视频的播放方向
                .build();

        mttRewardAd.loadAd(adSlot, new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoLoadFail(AdError loadAdError) {
                // A failed load also sends testMethod('videoFail') through sendFailReward, whether
                // the load came from initAd, a close or a show attempt.
                loadSuccess = false;
                Log.e(TAG, "load RewardVideo ad error : " + loadAdError.code + ", " + loadAdError.message);
                if (mttRewardAd != null){
                    Log.d(TAG,"reward ad loadinfos: "+mttRewardAd.getAdLoadInfoList());
                }
                sendFailReward();
            }

            @Override
            public void onRewardVideoAdLoad() {
                loadSuccess = true;
                // Multi-bidding ecpm details are only logged; nothing else reads them.
                List<GMAdEcpmInfo> list = mttRewardAd.getMultiBiddingEcpm();
                if (list != null) {
                    for (GMAdEcpmInfo ecpmInfo : list){
                        Log.e(TAG, "多阶+client相关信息 AdNetworkPlatformId"+ecpmInfo.getAdNetworkPlatformId()
                                + "  AdNetworkRitId:" + ecpmInfo.getAdNetworkRitId()
                                + "  ReqBiddingType:" + ecpmInfo.getReqBiddingType()
                                + "  PreEcpm:" + ecpmInfo.getPreEcpm()
                                + "  LevelTag:" + ecpmInfo.getLevelTag()
                                + "  ErrorMsg:" + ecpmInfo.getErrorMsg());
                    }
                }
                Log.e(TAG, "load RewardVideo ad success !"+mttRewardAd.isReady());
                if (mttRewardAd != null){
                    Log.d(TAG,"reward ad loadinfos: "+mttRewardAd.getAdLoadInfoList());
                }
            }

            @Override
            public void onRewardVideoCached() {
                Log.d(TAG,"onRewardVideoCached....缓存成功"+mttRewardAd.isReady());
                // A cached video also counts as ready, so either callback enables
                // showRewardVideoAd.
                loadSuccess = true;
            }
        });
    }

    /**
     * 激励视频展示的回调
     */
    private GMRewardedAdListener mTTRewardedAdListener = new GMRewardedAdListener() {
        // Attached to the ad in showRewardVideoAd just before showRewardAd, so these callbacks
        // fire only for ads that were shown.
        @Override
        public void onRewardedAdShow() {
            Log.d(TAG, "onRewardedAdShow");
        }

        @Override
        public void onRewardedAdShowFail(AdError adError) {
            // Defaults of 0 and an empty message stand in for the third-party error when adError
            // is null.
            int errCode = 0;
            String errMsg = "";
            if (adError != null) {
                errCode = adError.thirdSdkErrorCode;
                errMsg = adError.thirdSdkErrorMessage;
            }
            Log.d(TAG, "onRewardedAdShowFail, errCode: " + errCode + ", errMsg: " + errMsg);
            // A failed show starts a replacement load first and then tells the script the video
            // failed.
            if (isVertical){
                loadAd(mVerticalCodeId,1);
            }else {
                loadAd(mHorizontalCodeId,2);
            }
            sendFailReward();
        }

        @Override
        public void onRewardClick() {
            Log.d(TAG, "onRewardClick");
            // Same layout as in showRewardVideoAd and onRewardVerify: preEcpm, then network
            // platform id, then network rit id, all as strings.
            String[] str = new String[3];
            str[0] = mttRewardAd.getPreEcpm();
            str[1] = mttRewardAd.getAdNetworkPlatformId() + "";
            str[2] = mttRewardAd.getAdNetworkRitId() + "";
            if (!isClick) {
                isClick = true;
                NebulaPlay.getInstance().UserVideoLogPost(71, str, curAdUnitId, mActivity);
            }
            // clickRewardVideo() runs on every click, unlike the report guarded by isClick.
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
            // After the first close, later loads use MyApplication.mPlacementId_rewardvideo
            // instead of the initial load placement.
            mVerticalCodeId=MyApplication.mPlacementId_rewardvideo;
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

        //视频激励校验回调
        @Override
        public void onRewardVerify(RewardItem rewardItem) {
            Map<String, Object> customData = rewardItem.getCustomData();
            if (customData != null) {
                // Only the gdt network's transId is logged; any other adnName falls through to
                // default.
                String adnName = (String) customData.get("adnName");
                switch (adnName) {
                    case "gdt":
                        Log.d(TAG, "rewardItem gdt: "+customData.get("transId"));
                        break;
                    default:
                        break;
                }
            }
            Log.d(TAG, "onRewardVerify");
            String[] str = new String[3];
            str[0] = mttRewardAd.getPreEcpm();
            str[1] = mttRewardAd.getAdNetworkPlatformId() + "";
            str[2] = mttRewardAd.getAdNetworkRitId() + "";
            // Code 1 is posted when the reward is verified, alongside code 4 at show and 71 on the
            // first click.
            NebulaPlay.getInstance().UserVideoLogPost(1,str,curAdUnitId,mActivity);
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // The ecpm of the rewarded ad, read before a close can replace mttRewardAd.
                    Cocos2dxJavascriptJavaBridge.evalString("totalEcpm('"+str[0]+"','REWARD_VIDEO')");
                }
            });
            // The script gets videoSuccess and getRewardAdResult() only from this callback, not
            // from onVideoComplete.
            sendReward();
        }
    };

    /**
     * adScene is stored but the show path does not pass it on; the outcome reaches the script
     * later through the listener callbacks.
     */
    public void showRewardVideoAd(String adScene) {
        this.adScene = adScene;
        // All three checks must pass: a load or cache callback succeeded, an ad object exists, and
        // the SDK reports it ready.
        if (loadSuccess && mttRewardAd != null && mttRewardAd.isReady()) {
            mttRewardAd.setRewardAdListener(mTTRewardedAdListener);
            mttRewardAd.showRewardAd(mActivity);
            Log.e(TAG, "adNetworkPlatformId: " + mttRewardAd.getAdNetworkPlatformId()+"   adNetworkRitId：" + mttRewardAd.getAdNetworkRitId()+"   preEcpm: " + mttRewardAd.getPreEcpm());
            changeEcpm(mttRewardAd.getPreEcpm());
            String[] str = new String[3];
            str[0] = mttRewardAd.getPreEcpm();
            str[1] = mttRewardAd.getAdNetworkPlatformId() + "";
            str[2] = mttRewardAd.getAdNetworkRitId() + "";
            // Code 4 marks a show; isClick is cleared right after, so the first click on this ad
            // is reported again.
            NebulaPlay.getInstance().UserVideoLogPost(4,str,curAdUnitId,mActivity);
            isClick = false;
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("setRewardAdStartTime()");
                }
            });

        } else {
            // With no ready ad nothing is shown and a load starts on the main placement; the
            // script hears back from this request only if that load fails.
            Log.d(TAG, "loadSuccess=" + loadSuccess + ",mttRewardAd=" + mttRewardAd + ", mttRewardAd.isReady():" + (mttRewardAd != null && mttRewardAd.isReady()));
            mVerticalCodeId=MyApplication.mPlacementId_rewardvideo;
            laodAdWithCallback(mVerticalCodeId, 1);
        }
    }


    /**
     * Both script calls run in one GL-thread runnable, so testMethod('videoSuccess') runs before
     * getRewardAdResult().
     */
    private void sendReward() {
        Log.e(TAG, "sendReward");
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("testMethod('videoSuccess')");
                Cocos2dxJavascriptJavaBridge.evalString("getRewardAdResult()");
            }
        });
    }

    /**
     * Called on a load failure and on a show failure; the script gets testMethod('videoFail') in
     * both cases.
     */
    private void sendFailReward() {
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

    /**
     * The ecpm string is joined into the script unquoted, so a preEcpm of 12.5 evaluates as
     * changeEcpm(12.5), a number rather than a string.
     */
    private void changeEcpm(final String ecpm){
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("changeEcpm("+ecpm+")");
            }
        });
    }
}
