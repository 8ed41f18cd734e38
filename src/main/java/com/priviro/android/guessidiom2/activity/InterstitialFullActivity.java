/*
 * Loads and shows a full-screen video interstitial through the GroMore mediation SDK, reports each
 * show and its first click, and passes the shown ad's eCPM to the game's JavaScript. Callers share
 * one instance from getInstance and must call initAd first, because loading and showing both use
 * the stored host activity. Loading waits for the SDK config if it has not arrived yet, and every
 * new load destroys the previous ad object. showInterstitialAd shows only when a load callback set
 * loadSuccess and the ad reports ready; otherwise it starts another load. Closing the ad or a
 * failed show also starts a fresh load, so the next call may find an ad ready.
 */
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

public class InterstitialFullActivity extends Activity {

    /**
     * The same unit id is used for both orientations and is also the id sent with the report logs.
     */
    private static final String mAdUnitId = MyApplication.mPlacementId_interstitialFull;
    private static final String TAG = "InterstitialFull";
    /**
     * Holds the id of the most recent load so that show and click reports name the unit that
     * produced the ad.
     */
    private String curAdUnitId = "";
    public AppActivity mActivity = null;

    private static  InterstitialFullActivity mInstace;
    /**
     * Creates the shared instance on the first call without synchronization; the JSBridge callers
     * reach it from the main thread.
     */
    public static InterstitialFullActivity getInstance(){
        if(mInstace == null){
            mInstace = new InterstitialFullActivity();
        }
        return mInstace;
    }

    /**
     * Must run before showInterstitialAd, since mActivity is passed to the GMFullVideoAd
     * constructor and to showFullAd.
     */
    public void initAd(AppActivity activity)
    {
        mActivity = activity;
        this.loadAdWithCallback();
    }

    /**
     * Lets only the first click of each show be reported; showInterstitialAd clears it on every
     * show.
     */
    private boolean isClick = false;

    /**
     * 控制视频横竖屏
     */
    private boolean isVertical = true;

    private GMFullVideoAd mTTFullVideoAd;

    private boolean isLoadSuccess;
    //广告是否加载成功
    private boolean loadSuccess;
    //config配置拉取成功时的回调，在回调中加载广告
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        // Fires once the SDK config has been fetched after loadAdWithCallback registered this
        // callback; onDestroy unregisters it.
        @Override
        public void configLoad() {
            Log.e(TAG, "load ad 在config 回调中加载广告");
            loadAd();
        }
    };

    /**
     * 1.1、如果config还没拉取，先注册config，在config回调中执行广告请求
     * 1.2、若config已经拉取成功，直接进行广告请求即可。
     */
    private void loadAdWithCallback() {
        //判断config是否拉取成功,可以直接调用loadAd，也可以等config拉取成功再调用loadAd
        if (GMMediationAdSdk.configLoadSuccess()) {
            Log.e(TAG, "load ad 当前config配置存在，直接加载广告");
            loadAd();
        } else {
            // No ad is requested on this path, so a show attempt before the config arrives only
            // re-registers and returns without showing.
            Log.e(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            //注册配置拉取成功的回调
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    /**
     * 2.加载全屏插屏广告
     */
    private void loadAd() {
        // Both branches choose the same unit id and differ only in orientation; isVertical starts
        // true, so orientation 1 is requested.
        String currentAdUnitId = mAdUnitId;
        //期望视频的播放方向：1为竖屏，2为横屏
        int  currentorientation = 1;


        if (isVertical) {
            currentAdUnitId = mAdUnitId;
            currentorientation = 1;
        } else {
            currentAdUnitId = mAdUnitId;
            currentorientation = 2;
        }

        //step1:初始化广告
        if (mTTFullVideoAd != null) {
            // Each load builds a new ad object, so the previous one is released first rather than
            // left alive.
            mTTFullVideoAd.destroy();
        }
        mTTFullVideoAd = new GMFullVideoAd(mActivity, currentAdUnitId);
        curAdUnitId = currentAdUnitId;


        //step2:添加GroMore 全面屏视频广告要加载的广点通和百度参数
        GMAdSlotFullVideo gmAdSlotFullVideo = new GMAdSlotFullVideo.Builder()
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build()) // 可选字段,GroMore 全面屏视频广告要加载的广点通优量汇参数
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build()) // 可选字段,GroMore全面屏视频广告要加载的百度参数
                .setUserID("user123")//用户id,必传参数
                .setOrientation(currentorientation)//必填参数，期望视频的播放方向：GMAdConstant.HORIZONTAL 或 GMAdConstant.VERTICAL
                .build();

        //step3:请求广告，调用全屏视频广告加载接口
        mTTFullVideoAd.loadAd(gmAdSlotFullVideo, new GMFullVideoAdLoadCallback() {
            @Override
            public void onFullVideoLoadFail(AdError adError) {
                // Clearing the flag sends the next showInterstitialAd down the reload branch.
                loadSuccess = false;
                Log.e(TAG, "onFullVideoLoadFail....全屏加载失败！");
                //加载失败后，打印ad load info信息
                if (mTTFullVideoAd != null) {
                    Log.e(TAG, "ad load infos: " + mTTFullVideoAd.getAdLoadInfoList());
                }
            }

            @Override
            public void onFullVideoAdLoad() {
                // The flag is set on load, before caching finishes, so showInterstitialAd also
                // checks isReady.
                loadSuccess = true;

                //-------------多阶------------
                //加载成功后，打印多阶竞价的广告信息
                List<GMAdEcpmInfo> ecpmInfos = mTTFullVideoAd.getMultiBiddingEcpm();
                // The multi-bidding list can be null, and it is only logged.
                if (ecpmInfos != null) {
                    for (GMAdEcpmInfo ecpmInfo : ecpmInfos) {
                        Log.e(TAG, "多阶+client相关信息 " +
                                "AdNetworkPlatformId" + ecpmInfo.getAdNetworkPlatformId() + "  " +
                                "AdNetworkRitId:" + ecpmInfo.getAdNetworkRitId() + "  " +
                                "ReqBiddingType:" + ecpmInfo.getReqBiddingType() + "  " +
                                "PreEcpm:" + ecpmInfo.getPreEcpm() + "  " +
                                "LevelTag:" + ecpmInfo.getLevelTag() + "  " +
                                "ErrorMsg:" + ecpmInfo.getErrorMsg());
                    }
                }
                //------------------------

                Log.d(TAG, "onFullVideoAdLoad....加载成功！");

                //加载成功后，打印ad load info信息
                if (mTTFullVideoAd != null) {
                    Log.d(TAG, "ad load infos: " + mTTFullVideoAd.getAdLoadInfoList());

                }
            }

            /**
             * 视频缓存到本地的回调
             */
            @Override
            public void onFullVideoCached() {
                // Caching sets the same flag that the load callback already set.
                loadSuccess=true;
                Log.d(TAG, "onFullVideoCached....缓存成功！");

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps configLoad from starting a load on this object after it is
        // destroyed.
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        //释放广告资源
        if (mTTFullVideoAd != null) {
            mTTFullVideoAd.destroy();
        }
    }

    public void showInterstitialAd(){
        // All three checks must pass: a success callback was seen, an ad object exists, and the
        // SDK says it can be shown now.
        if(loadSuccess && mTTFullVideoAd != null && mTTFullVideoAd.isReady()){
            // The listener is attached before showing so that the show, click and close callbacks
            // reach it.
            mTTFullVideoAd.setFullVideoAdListener(mTTFullVideoAdListener);
            mTTFullVideoAd.showFullAd(mActivity);

            // The report array holds eCPM, platform id and rit id as strings, in that order, and
            // is sent with event code 9 and the current unit id.
            String[] paramArr = new String[3];
            paramArr[0] = mTTFullVideoAd.getPreEcpm();
            paramArr[1] = mTTFullVideoAd.getAdNetworkPlatformId() + "";
            paramArr[2] = mTTFullVideoAd.getAdNetworkRitId() + "";
            NebulaPlay.getInstance().UserVideoLogPost(9,paramArr,curAdUnitId,mActivity);

            // Re-arms click reporting for this new show.
            isClick = false;
            Log.e(TAG,"adNetworkPlatformId: "+mTTFullVideoAd.getAdNetworkPlatformId()+"   adNetworkRitId："+mTTFullVideoAd.getAdNetworkRitId()+"   preEcpm: "+mTTFullVideoAd.getPreEcpm());

            //将ecpm上报到js
            mActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("totalEcpm('"+paramArr[0]+"','INTERSTITIAL_FULL')");
                }
            });

        }else{
            // Nothing is shown on this call; the caller has to ask again after the load finishes.
            this.loadAdWithCallback();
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
            // A failed show triggers a new load so that a later request can succeed.
            loadAd();
        }

        @Override
        public void onFullVideoAdClick() {
            // The array is built on every click, but the report below is sent only for the first
            // click after a show.
            String[] paramsArr = new String[] {mTTFullVideoAd.getPreEcpm(),mTTFullVideoAd.getAdNetworkPlatformId()+"",mTTFullVideoAd.getAdNetworkRitId()+""};

            //每次展示只上报一次点击
            if(!isClick){
                isClick = true;
                // Click reports use event code 76 with the same fields as the show report.
                NebulaPlay.getInstance().UserVideoLogPost(76,paramsArr,curAdUnitId,mActivity);
            }
        }

        @Override
        public void onFullVideoAdClosed() {
            Log.d(TAG, "onFullVideoAdClosed");
            // Reloading on close prepares the next ad, since a shown ad is not reused.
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

    private void showToast(String str){
    }
}
