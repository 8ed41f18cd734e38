/*
 * Keeps one banner ad from the mediation SDK loaded into the banner_container view of the game's
 * AppActivity, and lets the game show or hide it. initAd must come first: it stores the activity,
 * looks up the container, sets up the banner SDK through GMAdManagerHolder, starts a load and
 * hides the container. Loading waits for the SDK config through loadAdWithCallback, then
 * loadBannerAd builds a fresh GMBannerAd whose load callback fills the container and passes the
 * ad's pre-eCPM to JavaScript. loadAd only reveals the container, while closeBanner discards the
 * current ad, starts a new load and hides the container again.
 */
package com.priviro.android.superanswer.activity;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdListener;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.priviro.android.guessidiom.tx.R;
import com.priviro.android.superanswer.AppActivity;
import com.priviro.android.superanswer.MyApplication;
import com.priviro.android.superanswer.activity.config.GMAdManagerHolder;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class BannerActivity extends Activity {
    private static final String TAG = "BannerActivity";
    /**
     * Shared instance handed out by getInstance; all banner state lives on this one object.
     */
    private static BannerActivity mInstace = null;
    /**
     * Game activity set by initAd; it supplies the ad context, the container view and the UI and
     * GL threads that the callbacks use.
     */
    public static AppActivity mActivity = null;
    private FrameLayout mBannerContainer;
    private GMBannerAd mTTBannerViewAd;
    private static final String mAdUnitId = MyApplication.mPlacementId_banner;

    // 在config回调中加载广告
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            Log.e(TAG, "load ad 在config 回调中加载广告");
            loadBannerAd();
        }
    };

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static BannerActivity getInstance() {
        if (mInstace == null) {
            mInstace = new BannerActivity();
        }
        return mInstace;
    }

    public void initAd(AppActivity activity, FrameLayout bannerframe){
        mActivity = activity;
        // The container is looked up by id in the activity's layout, so that layout must contain
        // banner_container or the setVisibility call below will throw.
        mBannerContainer = mActivity.findViewById(R.id.banner_container);
        // The banner SDK set-up has to run before the load below is started.
        GMAdManagerHolder.initUnitySdkBanner(mActivity);
        loadAdWithCallback();
        // The load proceeds in the background while the container stays hidden until the game
        // calls loadAd.
        mBannerContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        if (mTTBannerViewAd != null) {
            mTTBannerViewAd.destroy();
        }
    }

    /**
     * If the SDK already holds its config the banner loads at once; otherwise the load is deferred
     * to mSettingConfigCallback.
     */
    private void loadAdWithCallback() {
        if (GMMediationAdSdk.configLoadSuccess()) {
            Log.e(TAG, "load ad 当前config配置存在，直接加载广告");
            loadBannerAd();
        } else {
            Log.e(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    private void loadBannerAd() {
        // Each call destroys the old banner, creates a new one and overwrites the field.
        if (mTTBannerViewAd != null) {
            mTTBannerViewAd.destroy();
        }
        mTTBannerViewAd = new GMBannerAd(mActivity, mAdUnitId);
        mTTBannerViewAd.setAdBannerListener(ttAdBannerListener);
        // The slot asks for a 320 by 150 image, a refresh time of 30 and a visible close button,
        // with size code 6 passed as it stands.
        GMAdSlotBanner adSlot = new GMAdSlotBanner.Builder()
                .setBannerSize(6)
                .setImageAdSize(320, 150)
                .setRefreshTime(30)
                .setAllowShowCloseBtn(true)
                .build();
        mTTBannerViewAd.loadAd(adSlot, new GMBannerAdLoadCallback() {
            @Override
            public void onAdLoaded() {
                // Per-bidder eCPM details are only logged here; they do not change what is shown.
                List<GMAdEcpmInfo> adEcpmInfoList = mTTBannerViewAd.getMultiBiddingEcpm();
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

                // Old views are cleared first, so the container holds at most this one banner
                // view.
                mBannerContainer.removeAllViews();
                if (mTTBannerViewAd != null) {
                    View adView = mTTBannerViewAd.getBannerView();
                    if (adView != null) {
                        mBannerContainer.addView(adView);
                    }

                    Log.e(TAG, "adNetworkPlatformId: " + mTTBannerViewAd.getAdNetworkPlatformId()+"   adNetworkRitId："+mTTBannerViewAd.getAdNetworkRitId()+"   preEcpm: "+mTTBannerViewAd.getPreEcpm());
                    mActivity.runOnGLThread(new Runnable() { // 在cocos线程执行jsb回调
                        @Override
                        public void run() {// 在这里执行jsb的回调
                            // Calls the JavaScript function totalEcpm with the banner's pre-eCPM
                            // and an empty second argument.
                            Cocos2dxJavascriptJavaBridge.evalString("totalEcpm('" + mTTBannerViewAd.getPreEcpm() + "','')");
                        }
                    });
                }

                Log.i(TAG, "banner load success ");

                // 打印广告加载过程信息
                if (mTTBannerViewAd != null) {
                    Log.d(TAG, "banner adLoadInfo:" + mTTBannerViewAd.getAdLoadInfoList().toString());
                }
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                Log.e(TAG, "load banner ad error : " + adError.code + ", " + adError.message);
                // On failure the container is emptied so no stale banner stays in it; this
                // callback schedules no retry.
                mBannerContainer.removeAllViews();

                // 打印广告加载过程信息
                if (mTTBannerViewAd != null) {
                    Log.d(TAG, "banner adLoadInfo:" + mTTBannerViewAd.getAdLoadInfoList().toString());
                }
            }
        });

    }

    /**
     * Attached to every new GMBannerAd in loadBannerAd; most events are only logged, and a failed
     * show triggers a fresh load.
     */
    GMBannerAdListener ttAdBannerListener = new GMBannerAdListener() {
        @Override
        public void onAdOpened() {
            Log.d(TAG, "onAdOpened");
        }

        @Override
        public void onAdLeftApplication() {
            Log.d(TAG, "onAdLeftApplication");
        }

        @Override
        public void onAdClosed() {
            Log.d(TAG, "onAdClosed");
        }

        @Override
        public void onAdClicked() {
            Log.d(TAG, "onAdClicked");
        }

        @Override
        public void onAdShow() {
            showToast("banner onAdShow ");
            Log.d(TAG, "onAdShow");
        }

        @Override
        public void onAdShowFail(AdError adError) {
            Log.d(TAG, "onAdShowFail");
            // Reloading replaces the failed ad object with a new one through loadBannerAd.
            loadBannerAd();
        }
    };

    /**
     * Converts dp to pixels with the screen density, adding 0.5 so the int cast rounds to nearest:
     * 33 dp at density 1.5 gives 49.5 + 0.5 = 50 px.
     */
    public int dip2px(float dpValue) {
        final float scale = mActivity.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void beforeLoadAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Only reveals the container; the banner itself was already loaded by initAd or by
     * closeBanner.
     */
    public void loadAd(){
        if (mBannerContainer != null){
            mBannerContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Destroys the current banner, clears the container, starts loading a replacement and hides
     * the container, so the next loadAd shows a fresh banner.
     */
    public void closeBanner(){
        if(mTTBannerViewAd != null){
            mTTBannerViewAd.destroy();
        }

        if (mBannerContainer != null){
            mBannerContainer.removeAllViews();
            // The new load starts before the container is hidden, so the replacement can be in
            // place by the time the game calls loadAd again.
            loadAdWithCallback();
            mBannerContainer.setVisibility(View.GONE);
        }
    }

    private void showToast(String msg){
    }
}
