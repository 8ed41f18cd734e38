/*
 * Loads and shows rewarded video ads through the com.bytedance.msdk mediation SDK, and reports
 * each stage to the Cocos2d-x JavaScript layer by posting evalString calls onto the GL thread. One
 * shared instance comes from getInstance(). initAd must be called first, because it sets the host
 * AppActivity that every load, show and GL-thread post uses. Every load goes through
 * laodAdWithCallback, which loads at once when the SDK config is present or else waits for the
 * config callback. showRewardVideoAd either shows the ready ad or starts a fresh load, and the
 * listener reloads after a close or a failed show, so an ad is prepared again after each show.
 */
package com.priviro.android.superanswer2.activity;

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
import com.priviro.android.superanswer2.AppActivity;
import com.priviro.android.superanswer2.MyApplication;
import com.priviro.android.superanswer2.NebulaPlay;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class RewardVideoActivity extends Activity {

    private final String TAG = "RewardVideoActivity";

    /**
     * Created lazily by getInstance and shared by every caller, so load state and the current ad
     * persist between shows.
     */
    private static RewardVideoActivity mInstace;

    /**
     * Host activity set by initAd; it is the context for each new GMRewardAd, the target of
     * showRewardAd and the runner of every GL-thread post, so it must be set before any load or
     * show.
     */
    public AppActivity mActivity = null;

    /**
     * Placement id used for the first load; showRewardVideoAd and onRewardedAdClosed switch it to
     * MyApplication.mPlacementId_rewardvideo for every later load.
     */
    private String mVerticalCodeId = MyApplication.mPlacementId_rewardvideo_load;
    private String mHorizontalCodeId = "";

    /**
     * The one ad object held at a time; loadAd destroys the previous one before replacing it.
     */
    private GMRewardAd mttRewardAd;
    private String adScene = "";
    /**
     * Set true by the load or cache callback and false on load failure; showRewardVideoAd requires
     * it together with isReady().
     */
    private boolean loadSuccess;
    /**
     * Unit id of the ad currently held, sent along with every UserVideoLogPost call.
     */
    private String curAdUnitId = "";
    /**
     * Reset to false on each show, so the click log (code 71) is posted at most once per shown ad
     * even if clicks repeat.
     */
    private boolean isClick =false;

    public static RewardVideoActivity getInstance() {
        if(mInstace == null){
            mInstace = new RewardVideoActivity();
        }
        return mInstace;
    }


    /**
     * Stores the host activity and starts the first load in portrait orientation (1) with the load
     * placement id.
     */
    public void initAd(AppActivity activity){
        mActivity = activity;
        laodAdWithCallback(mVerticalCodeId,1);
    }

    /**
     * Unregisters the pending config callback so a late configLoad cannot start a load, and
     * releases the held ad.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        if (mttRewardAd !=null){
            mttRewardAd.destroy();
        }
    }

    /**
     * Loads immediately when the mediation config is available; otherwise registers
     * mSettingConfigCallback, whose configLoad loads later. The deferred load ignores adUnitId and
     * ori and reads mVerticalCodeId or mHorizontalCodeId instead, so callers must set those fields
     * before calling, as showRewardVideoAd and onRewardedAdClosed do.
     */
    private void laodAdWithCallback(String adUnitId,int ori) {
        if (GMMediationAdSdk.configLoadSuccess()) {
            Log.e(TAG, "load ad 当前config配置存在，直接加载广告");
            loadAd(adUnitId, ori);
        } else {
            Log.e(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    /**
     * Selects the vertical or the horizontal id for loads made without explicit arguments: in
     * configLoad and after a failed show.
     */
    private boolean isVertical = true;
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            Log.e(TAG, "load ad 在config 回调中加载广告");
            if (isVertical){
                loadAd(mVerticalCodeId,1);
            }else {
                loadAd(mHorizontalCodeId,2);
            }
        }
    };

    /**
     * Creates a new ad bound to mActivity and adUnitId and requests it with a muted slot. The
     * result arrives only through the anonymous load callback, which sets loadSuccess and reports
     * a failure to JavaScript.
     */
    private void loadAd(String adUnitId, int ori) {
        //创建激励视频广告
        if (mttRewardAd != null) {
            mttRewardAd.destroy();
        }
        mttRewardAd = new GMRewardAd(mActivity, adUnitId);
        // Recorded here so that later log posts name the unit of the ad that is actually held.
        curAdUnitId = adUnitId;

        //给第三方adn透传的自定义数据
        Map<String, String> customData = new HashMap<>();
        customData.put("pangle", "pangle media_extra");
        customData.put("gdt", "gdt custom data");
        customData.put("ks", "ks custom data");
        GMAdSlotRewardVideo adSlot = new GMAdSlotRewardVideo.Builder()
                .setMuted(true)
                .setVolume(0.0f)
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setCustomData(customData)
                .setRewardName("阳光币") //奖励的名称
                .setRewardAmount(1) //给用户的奖励数量
                .setUserID(MyApplication.oaid)//用户id
                .setUseSurfaceView(true)
                .setOrientation(ori) //期望视频播放的方向，1为竖屏，2为横屏
                .build();

        //请求广告
        mttRewardAd.loadAd(adSlot, new GMRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoAdLoad() {
                // Marks the ad loaded, then logs each bidding entry; the entries are diagnostics
                // only and do not affect showing.
                loadSuccess = true;
                List<GMAdEcpmInfo> multiBiddingEcpm = mttRewardAd.getMultiBiddingEcpm();
                if (multiBiddingEcpm != null) {
                    for (GMAdEcpmInfo ecpmInfo : multiBiddingEcpm) {
                        Log.e(TAG, "多阶+client相关信息 AdNetworkPlatformId"+ecpmInfo.getAdNetworkPlatformId()+"  AdNetworkRitId:"+ecpmInfo.getAdNetworkRitId()+"  ReqBiddingType:"+ecpmInfo.getReqBiddingType()+"  PreEcpm:"+ecpmInfo.getPreEcpm()+"  LevelTag:"+ecpmInfo.getLevelTag()+"  ErrorMsg:"+ecpmInfo.getErrorMsg());
                    }
                }
                Log.e(TAG, "load RewardVideo ad success !"+mttRewardAd.isReady());

                if (mttRewardAd != null) {
                    //打印广告加载信息列表
                    Log.d(TAG, "reward ad loadinfos: " + mttRewardAd.getAdLoadInfoList());
                }
            }

            @Override
            public void onRewardVideoCached() {
                Log.d(TAG,"onRewardVideoCached....缓存成功"+mttRewardAd.isReady());
                // A cached callback also counts as success, so a show can proceed once isReady()
                // agrees.
                loadSuccess = true;
            }

            @Override
            public void onRewardVideoLoadFail(AdError adError) {
                // Clearing the flag makes the next showRewardVideoAd reload instead of showing;
                // JavaScript also receives videoFail.
                loadSuccess = false;
                Log.e(TAG, "load RewardVideo ad error : " + adError.code + ", " + adError.message);

                if (mttRewardAd != null) {
                    //打印广告加载信息列表
                    Log.d(TAG, "reward ad loadinfos: " +mttRewardAd.getAdLoadInfoList());
                }
                sendFailReward();
            }
        });
    }

    /**
     * 展示激励视频广告
     */
    public void showRewardVideoAd(String reward_scene) {
        adScene = reward_scene;
        // With no usable ad, nothing is shown: the placement switches to the regular id, a reload
        // starts, and this call sends nothing to JavaScript. For example, loadSuccess true with
        // isReady() false also takes this branch.
        if (!loadSuccess ||mttRewardAd==null || !mttRewardAd.isReady()) {
            Log.d(TAG,"loadSuccess="+loadSuccess+",mttRewardAd="+mttRewardAd+", mttRewardAd.isReady():"+(mttRewardAd!=null && mttRewardAd.isReady()));
            mVerticalCodeId = MyApplication.mPlacementId_rewardvideo;
            laodAdWithCallback(mVerticalCodeId,1);
            return;
        }
        //在获取到广告后展示
        if (mttRewardAd != null && mttRewardAd.isReady()) {
            // The listener is attached just before showing, so the rewards, clicks and close of
            // this ad reach mTTRewardedAdListener.
            mttRewardAd.setRewardAdListener(mTTRewardedAdListener);
            mttRewardAd.showRewardAd(mActivity);

            Log.e(TAG, "adNetworkPlatformId: "+mttRewardAd.getAdNetworkPlatformId()+"   adNetworkRitId："+mttRewardAd.getAdNetworkRitId()+"   preEcpm: "+mttRewardAd.getPreEcpm());
            // Forwards getPreEcpm() to JavaScript, then logs the show with code 4 and an array of
            // the value, the platform id and the placement id, all as strings.
            changeEcpm(mttRewardAd.getPreEcpm());
            String adNu = mttRewardAd.getAdNetworkPlatformId()+"";
            String placeId = mttRewardAd.getAdNetworkRitId()+"";
            NebulaPlay.getInstance().UserVideoLogPost(4, new String[]{mttRewardAd.getPreEcpm(),adNu,placeId}, curAdUnitId, mActivity);
            isClick =false;
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("setRewardAdStartTime()");
                }
            });
        }
    }

    private GMRewardedAdListener mTTRewardedAdListener = new GMRewardedAdListener() {
        @Override
        public void onRewardedAdShow() {
            Log.d(TAG, "onRewardedAdShow");
        }

        @Override
        public void onRewardedAdShowFail(AdError error) {
            // The defaults keep the log line working when error is null; the third-party code and
            // message are used, not the mediation ones.
            int errCode = 0;
            String errMsg = "";
            if (error != null) {
                errCode = error.thirdSdkErrorCode;
                errMsg = error.thirdSdkErrorMessage;
            }
            Log.d(TAG, "onRewardedAdShowFail, errCode: " + errCode + ", errMsg: " + errMsg);
            // A failed show reloads at once with the orientation chosen by isVertical, then
            // reports videoFail, so no reward is sent.
            if (isVertical) {
                loadAd(mVerticalCodeId, 1);
            } else {
                loadAd(mHorizontalCodeId, 2);
            }
            sendFailReward();
        }

        @Override
        public void onRewardClick() {
            Log.d(TAG, "onRewardClick");
            // The ids are read and JavaScript is notified on every click, but the log post happens
            // only on the first click since the last show.
            String adNu = mttRewardAd.getAdNetworkPlatformId()+"";
            String placeId = mttRewardAd.getAdNetworkRitId()+"";
            String[] adv = new String[]{mttRewardAd.getPreEcpm(),adNu,placeId};
            if (!isClick){
                isClick =true;
                NebulaPlay.getInstance().UserVideoLogPost(71, adv, curAdUnitId, mActivity);
            }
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
            //广告关闭后重新拉取广告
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
        public void onRewardVerify(RewardItem rewardItem) {
            //获取adn名称和透传信息
            Map<String, Object> customData = rewardItem.getCustomData();
            // customData may be null; only the "gdt" entry logs its transId.
            if (customData != null) {
                String networkName = (String) customData.get("adnName");
                switch (networkName) {
                    case "gdt":
                        Log.d(TAG, "rewardItem gdt: " + customData.get("transId"));
                        break;
                }
            }

            Log.d(TAG, "onRewardVerify");
            String adNu = mttRewardAd.getAdNetworkPlatformId()+"";
            String placeId = mttRewardAd.getAdNetworkRitId()+"";
            // Read now: a close can replace mttRewardAd before the GL task runs.
            String preEcpm = mttRewardAd.getPreEcpm();
            // Logs the reward with code 1. The totalEcpm task is queued to the GL thread before
            // sendReward queues its own, so JavaScript sees totalEcpm first.
            NebulaPlay.getInstance().UserVideoLogPost(1, new String[]{mttRewardAd.getPreEcpm(),adNu,placeId}, curAdUnitId, mActivity);
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("totalEcpm('" + preEcpm + "','REWARD_VIDEO')");
                }
            });

            sendReward();
        }

        @Override
        public void onSkippedVideo() {

        }
    };

    /**
     * Posts both scripts in one GL task, so testMethod('videoSuccess') always runs directly before
     * getRewardAdResult().
     */
    private void sendReward(){
        Log.e(TAG, "sendReward");
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("testMethod('videoSuccess')");
                Cocos2dxJavascriptJavaBridge.evalString(
                        "getRewardAdResult()");
            }
        });
    }

    /**
     * Called for both load failures and show failures; JavaScript receives the same videoFail
     * message for either.
     */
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
                Cocos2dxJavascriptJavaBridge.evalString(
                        "callOCFail()");
            }
        });
    }

    /**
     * The value is joined into the script without quotes, so it is evaluated as a JavaScript
     * expression: "12.5" becomes changeEcpm(12.5), whereas totalEcpm quotes its value.
     */
    private void changeEcpm(String ecpm){
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(
                        "changeEcpm(" + ecpm + ")");
            }
        });
    }
}
