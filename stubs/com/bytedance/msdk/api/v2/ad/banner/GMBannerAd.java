// Stand-in for the ad mediation SDK (com.bytedance.msdk): a banner ad. After a successful load,
// getBannerView() is a plain "AD" view; the first time it is shown on screen (View.isShown()) it
// fires onAdShow (once), clicking it fires onAdClicked.
package com.bytedance.msdk.api.v2.ad.banner;

import android.app.Activity;
import android.view.View;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.bytedance.msdk.standin.TestAds;

import java.util.Collections;
import java.util.List;

public class GMBannerAd {
    private final Activity activity;
    private final String adUnitId;
    private final TestAds.LoadState state = new TestAds.LoadState();
    private volatile GMBannerAdListener listener;
    private volatile boolean destroyed;
    private View bannerView;

    public GMBannerAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setAdBannerListener(GMBannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * The slot is ignored and no ad network is asked: the answer comes from TestAds.checkLoad and
     * is posted later. The real SDK requests the ad from its networks.
     */
    public void loadAd(GMAdSlotBanner slot, final GMBannerAdLoadCallback callback) {
        final int load = state.begin();
        destroyed = false;
        final AdError error = TestAds.checkLoad(adUnitId);
        TestAds.post(new Runnable() {
            @Override
            public void run() {
                if (!state.isCurrent(load)) {
                    return;
                }
                bannerView = null;
                if (error != null) {
                    state.failed(adUnitId, error);
                    if (callback != null) {
                        callback.onAdFailedToLoad(error);
                    }
                    return;
                }
                state.loaded(Collections.singletonList(TestAds.serve(adUnitId)));
                if (callback != null) {
                    callback.onAdLoaded();
                }
            }
        });
    }

    /** The loaded banner's view (the same view on every call), or null when no ad is loaded. */
    public View getBannerView() {
        // Unlike the network-drawn banner of the real SDK, this is a plain view. It is built once
        // and reused until a later load's answer clears it.
        if (state.first() == null) {
            return null;
        }
        if (bannerView == null) {
            View view = TestAds.makeAdView(activity, "AD");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TestAds.post(new Runnable() {
                        @Override
                        public void run() {
                            GMBannerAdListener l = listener;
                            if (!destroyed && l != null) {
                                l.onAdClicked();
                            }
                        }
                    });
                }
            });
            TestAds.onFirstShown(view, new Runnable() {
                @Override
                public void run() {
                    GMBannerAdListener l = listener;
                    if (!destroyed && l != null) {
                        l.onAdShow();
                    }
                }
            });
            bannerView = view;
        }
        return bannerView;
    }

    public List<GMAdEcpmInfo> getMultiBiddingEcpm() {
        return state.ecpmInfos();
    }

    public List<String> getAdLoadInfoList() {
        return state.loadInfos();
    }

    public String getPreEcpm() {
        TestAds.Served served = state.first();
        return served == null ? null : served.preEcpm;
    }

    public int getAdNetworkPlatformId() {
        TestAds.Served served = state.first();
        return served == null ? 0 : served.platformId;
    }

    public String getAdNetworkRitId() {
        TestAds.Served served = state.first();
        return served == null ? null : served.ritId;
    }

    public void destroy() {
        state.cancel();
        destroyed = true;
    }
}
