/*
 * Keeps one banner ad alive through a mediation ad SDK, shows it inside the game screen's banner
 * container, and reports each loaded ad's price estimate to the game's JavaScript. initAd stores
 * the host activity, initializes the SDK's banner side, starts a load and hides the container. The
 * load runs at once if the SDK config is ready, otherwise when the config callback fires. loadAd
 * only makes the container visible. closeBanner destroys the current ad, clears and hides the
 * container, and starts loading the next one so it is ready for the next loadAd. The static
 * instance and the static mActivity field are shared by every caller.
 */
package com.priviro.android.guessidiom.activity;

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
import com.priviro.android.guessidiom.AppActivity;
import com.priviro.android.guessidiom.MyApplication;
import com.priviro.android.guessidiom.activity.config.GMAdManagerHolder;
import com.priviro.android.guessidiom.tx.R;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class BannerActivity extends Activity {

    private final static String TAG = "BannerActivity";

    /**
     * banner广告位id
     */
    private static final String mAdUnitId = MyApplication.mPlacementId_banner;

    /**
     * Looked up by id in the host activity's layout during initAd. It stays null before that,
     * which loadAd and closeBanner guard against.
     */
    private FrameLayout mBannerContainer;

    /**
     * banner广告对象
     */
    private GMBannerAd mTTBannerViewAd;

    private static BannerActivity mInstace;
    public static AppActivity mActivity = null;

    /**
     * Created on the first call and reused afterward, so the banner state held in its fields
     * persists across calls from the game.
     */
    public static BannerActivity getInstance() {
        if (mInstace == null) {
            mInstace = new BannerActivity();
        }
        return mInstace;
    }


    public void initAd(AppActivity activity, FrameLayout bannerAdContainer) {
        mActivity = activity;
        mBannerContainer = mActivity.findViewById(R.id.banner_container);

        GMAdManagerHolder.initUnitySdkBanner(mActivity);
        /**
         * 如果config配置已存在，直接加载广告，否则注册回调等待config配置加载
         */
        loadAdWithCallback();

        // The container starts hidden even though loading has begun. The ad view is added to it
        // when the load finishes, and it only appears once loadAd is called.
        mBannerContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the config callback so a config arriving later cannot start loadBannerAd on
        // a destroyed screen, then releases the current ad.
        GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
        if (mTTBannerViewAd != null) {
            mTTBannerViewAd.destroy();
        }
    }


    /**
     * 配置成功回调
     */
    private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
        @Override
        public void configLoad() {
            Log.e(TAG, "load ad 在config 回调中加载广告");
            loadBannerAd();
        }
    };

    /**
     * config配置存在时直接加载banner广告，否则注册配置加载回调
     */
    private void loadAdWithCallback() {
        if (GMMediationAdSdk.configLoadSuccess()) {
            Log.e(TAG, "load ad 当前config配置存在，直接加载广告");
            loadBannerAd();
        } else {
            Log.e(TAG, "load ad 当前config配置不存在，正在请求config配置....");
            //注册配置加载回调
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
        }
    }

    /**
     * 加载banner广告
     */
    private void loadBannerAd() {
        // Each call destroys the old banner and makes a new one. The callbacks below read this
        // field, so they act on whichever banner was created last.
        if (mTTBannerViewAd != null) {
            mTTBannerViewAd.destroy();
        }
        mTTBannerViewAd = new GMBannerAd(mActivity, mAdUnitId);

        mTTBannerViewAd.setAdBannerListener(ttAdBannerListener);

        //创建banner广告请求类型参数AdSlot
        int bannerSize = 6;
        int imgAcceptedWidth = 320;
        int imgAcceptedHeight = 150;
        GMAdSlotBanner adSlot = new GMAdSlotBanner.Builder()
                .setBannerSize(bannerSize)//设置banner广告的尺寸
                .setImageAdSize(imgAcceptedWidth, imgAcceptedHeight) //期望的图片宽高
                .setRefreshTime(30)//刷新间隔，单位s
                .setAllowShowCloseBtn(true)//允许显示关闭按钮
                .build();
        //加载广告代码位
        mTTBannerViewAd.loadAd(adSlot, new GMBannerAdLoadCallback() {
            @Override
            public void onAdLoaded() {
                //获取多阶+client相关信息
                List<GMAdEcpmInfo> multiBiddingEcpm = mTTBannerViewAd.getMultiBiddingEcpm();
                if (multiBiddingEcpm != null) {
                    for (GMAdEcpmInfo ecpmInfo : multiBiddingEcpm) {
                        Log.e(TAG, "多阶+client相关信息 " + "AdNetworkPlatformId" + ecpmInfo.getAdNetworkPlatformId() + "  AdNetworkRitId:" + ecpmInfo.getAdNetworkRitId() + "  ReqBiddingType:" + ecpmInfo.getReqBiddingType() + "  PreEcpm:" + ecpmInfo.getPreEcpm() + "  LevelTag:" + ecpmInfo.getLevelTag() + "  ErrorMsg:" + ecpmInfo.getErrorMsg());
                    }
                }

                // The container is cleared before the new view is added, so a reload never stacks
                // two banners. If the ad returns no view, the container is left empty.
                mBannerContainer.removeAllViews();
                //返回view广告
                if (mTTBannerViewAd != null) {
                    //获取banner广告的view
                    View bannerView = mTTBannerViewAd.getBannerView();
                    if (bannerView != null) {
                        //把banner广告放到容器中
                        mBannerContainer.addView(bannerView);
                    }

                    Log.e(TAG, "adNetworkPlatformId: " + mTTBannerViewAd.getAdNetworkPlatformId() + "   adNetworkRitId：" + mTTBannerViewAd.getAdNetworkRitId() + "   preEcpm: " + mTTBannerViewAd.getPreEcpm());

                    // The JavaScript bridge is evaluated on the game's GL thread, so the price
                    // report is posted there rather than run on the SDK callback's thread. For a
                    // price estimate of 12.5 the script run is totalEcpm('12.5','') with an empty
                    // second argument.
                    mActivity.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("totalEcpm('" + mTTBannerViewAd.getPreEcpm() + "','')");
                        }
                    });

                }
                Log.i(TAG, "banner load success ");
                if (mTTBannerViewAd != null) {
                    Log.d(TAG, "banner adLoadInfo:" + mTTBannerViewAd.getAdLoadInfoList().toString());
                }
            }

            @Override
            public void onAdFailedToLoad(AdError adError) {
                Log.e(TAG, "load banner ad error : " + adError.code + ", " + adError.message);
                // On failure the container is emptied so no stale banner stays behind. No retry is
                // scheduled here: the next load comes from closeBanner or from a show failure.
                mBannerContainer.removeAllViews();
                if (mTTBannerViewAd != null) {
                    Log.d(TAG, "banner adLoadInfo:" + mTTBannerViewAd.getAdLoadInfoList().toString());
                }
            }
        });
    }


    /**
     * Shared by every banner created in loadBannerAd. Only the show-failure callback changes
     * state, by starting a fresh load; the other callbacks log.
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

        /**
         * 广告的展示回调
         */
        @Override
        public void onAdShow() {
            showToast("banner onAdShow ");
            Log.d(TAG, "onAdShow");
        }

        @Override
        public void onAdShowFail(AdError adError) {
            Log.d(TAG, "onAdShowFail");
            //展示失败时重新加载
            loadBannerAd();
        }

    };

    /**
     * dp px 转换
     */
    public int dip2px(float dpValue) {
        final float scale = mActivity.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28. initAd must have set mActivity first.
        return (int) (dpValue * scale + 0.5f);
    }


    private void showToast(String text) {
    }

    public void beforeLoadAd() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public void loadAd() {
        if (mBannerContainer != null) {
            mBannerContainer.setVisibility(View.VISIBLE);
        }
    }

    public void closeBanner() {
        if (mTTBannerViewAd != null) {
            mTTBannerViewAd.destroy();
        }

        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
            // The next banner starts loading while the container is hidden, so a later loadAd can
            // show it without waiting for a fresh request.
            loadAdWithCallback();
            mBannerContainer.setVisibility(View.GONE);
        }
    }
}
