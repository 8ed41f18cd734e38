// Stand-in for the ad mediation SDK (com.bytedance.msdk): loader of native feed ads. A successful
// load answers onAdLoaded with as many GMNativeAd as the slot's ad count (style type 1 = express).
package com.bytedance.msdk.api.v2.ad.nativeAd;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.standin.TestAds;

import java.util.ArrayList;
import java.util.List;

public class GMUnifiedNativeAd {
    private final Activity activity;
    private final String adUnitId;
    private final TestAds.LoadState state = new TestAds.LoadState();

    public GMUnifiedNativeAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    /**
     * No network is asked here: a successful load builds exactly the slot's ad count (at least
     * one) of ads locally. The real SDK fetches its ads from its networks.
     */
    public void loadAd(GMAdSlotNative slot, final GMNativeAdLoadCallback callback) {
        final int load = state.begin();
        final AdError error = TestAds.checkLoad(adUnitId);
        final int count = slot == null ? 1 : Math.max(1, slot.getAdCount());
        final boolean express = slot != null && slot.getAdStyleType() == 1;
        TestAds.post(new Runnable() {
            @Override
            public void run() {
                if (!state.isCurrent(load)) {
                    return;
                }
                if (error != null) {
                    state.failed(adUnitId, error);
                    if (callback != null) {
                        callback.onAdLoadedFail(error);
                    }
                    return;
                }
                List<TestAds.Served> served = new ArrayList<>();
                List<GMNativeAd> ads = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    TestAds.Served s = TestAds.serve(adUnitId);
                    served.add(s);
                    ads.add(new GMNativeAd(activity, s, express, i));
                }
                state.loaded(served);
                if (callback != null) {
                    callback.onAdLoaded(ads);
                }
            }
        });
    }

    public List<GMAdEcpmInfo> getMultiBiddingEcpm() {
        return state.ecpmInfos();
    }

    public List<String> getAdLoadInfoList() {
        return state.loadInfos();
    }

    public void destroy() {
        state.cancel();
    }
}
