/*
 * Loads and shows a full-screen video ad through the mediation SDK for the game's AppActivity,
 * reports each show and the first click to NebulaPlay, and passes the shown ad's eCPM into the
 * JavaScript layer. Callers share one instance from getInstance, and initAd must run first because
 * loading and showing both use the stored mActivity. Loading waits for the SDK config when it is
 * not yet available. The load callbacks set isLoadSuccess, which showInterstitialAd reads. Closing
 * an ad or a failed show starts the next load, and a show request with nothing ready starts a load
 * instead.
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

public class InterstitialFullActivity extends Activity {
    private GMFullVideoAd mTTFullVideoAd;
    /**
     * The only unit requested; loadAd picks it for both orientations.
     */
    private final static String mAdUnitId = MyApplication.mPlacementId_interstitialFull;
    /**
     * Created with new by getInstance rather than launched by the system, and then reused by every
     * caller.
     */
    private static InterstitialFullActivity mInstace;
    /**
     * Set true by the load or cache callback and false only on load failure. A show does not clear
     * it, so showInterstitialAd also checks isReady.
     */
    private boolean isLoadSuccess=false;
    public  AppActivity mActivity=null;
    private static final String TAG = "InterstitialFull";
    /**
     * Unit id of the ad currently held, sent with each show and click report.
     */
    private  String curAdUnitId="";
    /**
     * Limits click reporting to one per show; showInterstitialAd resets it.
     */
    private boolean isClick=false;

    /**
     * The first call creates the instance and later calls return it, so all the ad state above is
     * shared.
     */
    public static InterstitialFullActivity getInstance()
    {
        if(mInstace ==null)
        {
            mInstace =new InterstitialFullActivity();
        }
        return mInstace;
    }

    /**
     * Must run before showInterstitialAd, since both loadAd and the show path use mActivity.
     */
    public void initAd(AppActivity activity) {
        mActivity=activity;
        loadAdWithCallback();
    }

    /**
     * Never changed here, so every request uses orientation 1 and the same unit id.
     */
    private boolean isVertical=true;

    /**
     * 先判断config配置是否存在
     */
    private void loadAdWithCallback() {
        // With config present, the load starts now; otherwise it starts from configLoad once the
        // SDK delivers the config.
        if (GMMediationAdSdk.configLoadSuccess()) {
            Log.e(TAG, "load ad 当前config配置存在，直接加载广告");
            loadAd();
        } else {
            Log.e(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            // Unregistered in onDestroy.
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }
    /**
     * config回调
     */
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            //加载广告
            Log.e(TAG, "load ad 在config 回调中加载广告");
            loadAd();
        }

    };

    private void loadAd() {
        // Both branches yield mAdUnitId.
        String id=isVertical?mAdUnitId:mAdUnitId;
        // 1 为竖屏，2 为横屏
        int orientation=isVertical? 1:2;
        // Every load destroys and replaces the field. The callbacks below read the field, so they
        // always act on the most recently created ad.
        if (mTTFullVideoAd != null) {
            mTTFullVideoAd.destroy();
        }
        mTTFullVideoAd = new GMFullVideoAd(mActivity,id);
        curAdUnitId = id;
        GMAdSlotFullVideo adSlotFullVideo = new GMAdSlotFullVideo.Builder()
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setUserID("user123")
                .setOrientation(orientation)//期望全屏视频的播放方向
                .build();

        // Loading is asynchronous; this method returns before any callback runs, so isLoadSuccess
        // stays as it was until then.
        mTTFullVideoAd.loadAd(adSlotFullVideo, new GMFullVideoAdLoadCallback() {
            @Override
            public void onFullVideoLoadFail(AdError adError) {
                // Clearing the flag makes the next show request reload instead of trying to show.
                isLoadSuccess = false;
                Log.e(TAG, "onFullVideoLoadFail....全屏加载失败！");
                if (mTTFullVideoAd != null) {
                    Log.e(TAG, "ad load infos: " + mTTFullVideoAd.getAdLoadInfoList());
                }
            }


            @Override
            public void onFullVideoAdLoad() {
                // Marks success on load, before caching finishes; the isReady check in
                // showInterstitialAd still guards the show itself.
                isLoadSuccess = true;
                // 广告加载成功，打印各竞价层的信息
                List<GMAdEcpmInfo> multiBiddingEcpm = mTTFullVideoAd.getMultiBiddingEcpm();
                if (multiBiddingEcpm != null) {
                    for (GMAdEcpmInfo ecpmInfo : multiBiddingEcpm) {
                        Log.e(TAG, "多阶+client相关信息 AdNetworkPlatformId" + ecpmInfo.getAdNetworkPlatformId() + "  AdNetworkRitId:" + ecpmInfo.getAdNetworkRitId() + "  ReqBiddingType:" + ecpmInfo.getReqBiddingType() + "  PreEcpm:" + ecpmInfo.getPreEcpm() + "  LevelTag:" + ecpmInfo.getLevelTag()+"  ErrorMsg:"+ecpmInfo.getErrorMsg());
                    }
                }
                Log.d(TAG, "onFullVideoAdLoad....加载成功！");
                if (mTTFullVideoAd != null) {
                    Log.d(TAG, "ad load infos: " + mTTFullVideoAd.getAdLoadInfoList());
                }
            }

            @Override
            public void onFullVideoCached() {
                isLoadSuccess = true;
                Log.d(TAG, "onFullVideoCached....缓存成功！");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the config callback and the ad so neither keeps calling back into this instance.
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
            // A failed show requests a replacement ad.
            loadAd();
        }


        @Override
        public void onFullVideoAdClick() {
            // Built on every click but posted only for the first click of a show.
            String []adInfo=new String[]{mTTFullVideoAd.getPreEcpm(),mTTFullVideoAd.getAdNetworkPlatformId()+"",mTTFullVideoAd.getAdNetworkRitId()+""};
            if(!isClick) {
                isClick=true;
                NebulaPlay.getInstance().UserVideoLogPost(76,adInfo,curAdUnitId,mActivity);
            }
        }

        @Override
        public void onFullVideoAdClosed() {
            Log.d(TAG, "onFullVideoAdClosed");
            // Each close loads the next ad, so a later show request can find one ready.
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
     * Shows only when the flag and isReady both hold; if either fails, it starts a load and shows
     * nothing on this call.
     */
    public void showInterstitialAd() {
        if (isLoadSuccess) {

            if (mTTFullVideoAd!=null && mTTFullVideoAd.isReady()) {
                // The listener is attached at show time, so its close and failure handlers drive
                // the next load.
                mTTFullVideoAd.setFullVideoAdListener(mTTFullVideoAdListener);
                mTTFullVideoAd.showFullAd(mActivity);
                String [] adInfo=new String[]{mTTFullVideoAd.getPreEcpm(),mTTFullVideoAd.getAdNetworkPlatformId()+"",mTTFullVideoAd.getAdNetworkRitId()+""};
                // Reports the show with event code 9, the ad's eCPM, platform and unit ids, and
                // the current unit id.
                NebulaPlay.getInstance().UserVideoLogPost(9,adInfo,curAdUnitId,mActivity);
                // Reset after the show so the first click on this ad is reported.
                isClick=false;
                Log.e(TAG,"adNetworkPlatformId: "+mTTFullVideoAd.getAdNetworkPlatformId()+"   adNetworkRitId："+mTTFullVideoAd.getAdNetworkRitId()+"   preEcpm: "+mTTFullVideoAd.getPreEcpm());
                // evalString has to run on the GL thread; for a preEcpm of 12.5 it evaluates
                // totalEcpm('12.5','INTERSTITIAL_FULL').
                mActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("totalEcpm('"+adInfo[0]+"','INTERSTITIAL_FULL')");
                    }
                });
            } else {
                // The flag was set, but the ad is gone or not ready, so the ad is reloaded.
                loadAdWithCallback();
            }
        } else {
            loadAdWithCallback();
        }

    }

    private void showToast(String msg) {
    }
}
