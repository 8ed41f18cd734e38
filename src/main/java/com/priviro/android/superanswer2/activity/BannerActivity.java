/*
 * Loads a mediation banner ad and shows it inside the host AppActivity's banner_container view,
 * through a lazily created shared instance. initAd stores the host, runs the banner SDK setup in
 * GMAdManagerHolder, starts a load and hides the container. loadAd later only makes the container
 * visible, and closeBanner destroys the current ad, clears the container, requests a new ad and
 * hides the container again. A load waits for the mediation config: if it is not loaded yet, a
 * config callback starts loadBannerAd when it arrives. On each successful load the banner view
 * replaces the container's contents, and its pre-eCPM is passed to the game's JavaScript through
 * the Cocos2d-x bridge.
 */
package com.priviro.android.superanswer2.activity;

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
import com.priviro.android.superanswer2.AppActivity;
import com.priviro.android.superanswer2.MyApplication;
import com.priviro.android.superanswer2.activity.config.GMAdManagerHolder;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class BannerActivity extends Activity {
    /**
     * Static, so the host set by initAd is shared by every instance; all loads, view lookups and
     * bridge calls go through it.
     */
    public static AppActivity mActivity=null;
    private static BannerActivity mInstace;
    private static final String TAG = "BannerActivity";
    private FrameLayout mBannerContainer;
    /**
     * Read once, when the class is initialized, from MyApplication's banner placement id.
     */
    private static final String mAdUnitId =  MyApplication.mPlacementId_banner;
    /**
     * Holds the current banner; each load destroys it before replacing it, so only one banner ad
     * is held at a time.
     */
    private GMBannerAd mTTBannerViewAd;
    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static BannerActivity getInstance() {
        if (null == mInstace) {
            mInstace = new BannerActivity();
        }
        return mInstace;
    }
    public void initAd(AppActivity activity, FrameLayout mExpressContainer) {
        mActivity=activity;
        // The container comes from the host's layout, so initAd must run before loadAd or
        // closeBanner can show or clear anything.
        mBannerContainer = activity.findViewById(R.id.banner_container);

        GMAdManagerHolder.initUnitySdkBanner(mActivity);
        loadAdWithCallback();

        // The container is hidden after the load starts, so a banner that loads fills it while it
        // is still invisible, until loadAd shows it.
        mBannerContainer.setVisibility(View.GONE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the config callback so that a late config load cannot start a banner load after
        // destruction.
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        if (mTTBannerViewAd != null) {
            mTTBannerViewAd.destroy();
        }
    }

    //如果sdk还没有初始化，saas平台已经配置了 SDK 初始化成功后直接启动广告的逻辑
    private void loadAdWithCallback() {
        // If the mediation config is already loaded, the banner is requested at once; otherwise
        // loading waits for mSettingConfigCallback.
        if (GMMediationAdSdk.configLoadSuccess()) {
            Log.e(TAG, "load ad 当前config配置存在，直接加载广告");
            loadBannerAd();
        } else {
            Log.e(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            //注册配置请求回调，开始请求
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    /**
     * 加载广告并设置广告状态回调
     */
    private void loadBannerAd() {

        //创建广告请求对象
        if (mTTBannerViewAd != null) {
            // Each call builds a new GMBannerAd, so the previous one is destroyed first.
            mTTBannerViewAd.destroy();
        }
        mTTBannerViewAd = new GMBannerAd(mActivity, mAdUnitId);
        // 设置广告的生命周期回调
        mTTBannerViewAd.setAdBannerListener(ttAdBannerListener);

        //创建 GMAdSlotBanner广告请求类
        GMAdSlotBanner adSlot = new GMAdSlotBanner.Builder()
                .setBannerSize(6)
                .setImageAdSize(320, 150)
                .setRefreshTime(30)
                .setAllowShowCloseBtn(true)
                .build();

        //请求广告
        mTTBannerViewAd.loadAd(
                adSlot,
                new GMBannerAdLoadCallback() {
                    //广告加载成功时，回调函数
                    @Override
                    public void onAdLoaded() {

                        // Multi-level bidding details are only logged; a null list skips the
                        // logging.
                        List<GMAdEcpmInfo> list = mTTBannerViewAd.getMultiBiddingEcpm();
                        if (list != null) {
                            for (GMAdEcpmInfo ecpmInfo : list) {
                                Log.e(TAG, "多阶+client相关信息 AdNetworkPlatformId" + ecpmInfo.getAdNetworkPlatformId()
                                        + "  AdNetworkRitId:" + ecpmInfo.getAdNetworkRitId() + "  ReqBiddingType:" + ecpmInfo.getReqBiddingType() + "  PreEcpm:" + ecpmInfo.getPreEcpm() + "  LevelTag:" + ecpmInfo.getLevelTag() + "  ErrorMsg:" + ecpmInfo.getErrorMsg());
                            }
                        }
                        // Clearing the container first keeps at most one banner view in it across
                        // reloads.
                        mBannerContainer.removeAllViews();
                        if (mTTBannerViewAd != null) {
                            //调用getBannerView获取广告展示View
                            View bannerView = mTTBannerViewAd.getBannerView();
                            // If no view is returned, the container stays empty, but the eCPM is
                            // still logged and reported.
                            if (bannerView != null) {
                                //展示广告
                                //广告承载的容器
                                mBannerContainer.addView(bannerView);
                            }
                            Log.e(TAG, "adNetworkPlatformId: " + mTTBannerViewAd.getAdNetworkPlatformId() + "   adNetworkRitId：" + mTTBannerViewAd.getAdNetworkRitId() + "   preEcpm: " + mTTBannerViewAd.getPreEcpm());
                            // The JavaScript call has to run on the Cocos2d-x GL thread. It reads
                            // mTTBannerViewAd when it runs, so if a newer load has replaced the ad
                            // by then, the newer ad's eCPM is sent. Its second argument is empty
                            // for banners.
                            mActivity.runOnGLThread(new Runnable() {
                                @Override public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString("totalEcpm('" + mTTBannerViewAd.getPreEcpm() + "','')");
                                }
                            });
                        }
                        Log.i(TAG, "banner load success ");
                        if (mTTBannerViewAd != null) {
                            Log.d(TAG, "banner adLoadInfo:" + mTTBannerViewAd.getAdLoadInfoList().toString());
                        }
                    }

                    //广告加载失败时，回调函数
                    @Override
                    public void onAdFailedToLoad(AdError adError) {
                        Log.e(TAG, "load banner ad error : " + adError.code + ", " + adError.message);
                        // A failed load leaves the container empty until another load is started
                        // by closeBanner or by a config callback.
                        mBannerContainer.removeAllViews();
                        if (mTTBannerViewAd != null) {
                            Log.d(TAG, "banner adLoadInfo:" + mTTBannerViewAd.getAdLoadInfoList().toString());
                        }
                    }
                }
        );
    }

    /**
     * Starts loadBannerAd once the mediation config arrives; it is registered only when the config
     * was not ready.
     */
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            Log.e(TAG, "load ad 在config 回调中加载广告");
            loadBannerAd();
        }
    };

    //广告展示监听器
    GMBannerAdListener ttAdBannerListener = new GMBannerAdListener() {
        @Override
        public void onAdOpened() {
            //表示广告打开浮层 比如内置浏览器
            Log.d(TAG, "onAdOpened");
        }

        @Override
        public void onAdLeftApplication() {
            Log.d(TAG, "onAdLeftApplication");
        }

        @Override
        public void onAdClosed() {
            //表示广告浮层完全关闭
            Log.d(TAG, "onAdClosed");
        }

        @Override
        public void onAdClicked() {
            //表示广告被点击
            Log.d(TAG, "onAdClicked");

        }

        @Override
        public void onAdShow() {
        //表示广告展示
            showToast("banner onAdShow ");
            Log.d(TAG, "onAdShow");

        }

        @Override
        public void onAdShowFail(AdError adError) {
            Log.d(TAG, "onAdShowFail");
           // A failed show starts a fresh load, which first destroys the ad that failed.
           loadBannerAd();
        }
    };

    /**
     * Has an empty body, so the call in onAdShow produces no visible message.
     */
    private void showToast(String message) {
    }
    /**
     * Converts dp to pixels with the host's screen density, rounding to the nearest pixel: 50 dp
     * at a density of 2.75 gives 137.5 + 0.5 = 138.
     */
    public int dip2px(float dipValue) {
        final float scale = mActivity.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public void beforeLoadAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Only makes the container visible and requests no ad, so it shows whatever the last
     * successful load placed there, or an empty area.
     */
    public void loadAd() {
        if (mBannerContainer!=null) {
            mBannerContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Destroys the current ad, then starts a new load while the container stays hidden, so the
     * next loadAd call can show a fresh banner. If initAd never ran, the container is null and
     * only the destroy step happens.
     */
    public void closeBanner() {
        if (mTTBannerViewAd != null) {
            mTTBannerViewAd.destroy();
        }
        if (mBannerContainer!=null) {
            mBannerContainer.removeAllViews();
            //重新请求广告
            loadAdWithCallback();

            // The container is hidden after the new request starts, so the new banner loads
            // unseen.
            mBannerContainer.setVisibility(View.GONE);
        }
    }
}
