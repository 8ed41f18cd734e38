// Stand-in for the ad mediation SDK (com.bytedance.msdk): a rewarded video ad. A successful load
// makes it ready; showRewardAd plays it through at once (show, reward verify, video complete, closed).
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.msdk.standin.TestAds;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GMRewardAd {
    private final String adUnitId;
    private final TestAds.LoadState state = new TestAds.LoadState();
    private volatile boolean ready;
    private volatile GMRewardedAdListener listener;

    public GMRewardAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotRewardVideo slot, final GMRewardedAdLoadCallback callback) {
        final int load = state.begin();
        ready = false;
        final AdError error = TestAds.checkLoad(adUnitId);
        TestAds.post(new Runnable() {
            @Override
            public void run() {
                if (!state.isCurrent(load)) {
                    return;
                }
                if (error != null) {
                    state.failed(adUnitId, error);
                    if (callback != null) {
                        callback.onRewardVideoLoadFail(error);
                    }
                    return;
                }
                state.loaded(Collections.singletonList(TestAds.serve(adUnitId)));
                ready = true;
                if (callback != null) {
                    callback.onRewardVideoAdLoad();
                    callback.onRewardVideoCached();
                }
            }
        });
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void showRewardAd(Activity activity) {
        final GMRewardedAdListener l = listener;
        if (!ready) {
            if (l != null) {
                TestAds.post(new Runnable() {
                    @Override
                    public void run() {
                        l.onRewardedAdShowFail(new AdError(TestAds.ERROR_NOT_READY, "ad is not ready"));
                    }
                });
            }
            return;
        }
        ready = false;
        if (l == null) {
            return;
        }
        TestAds.Served served = state.first();
        Map<String, Object> customData = new HashMap<>();
        customData.put("adnName", "test");
        customData.put("transId", served == null ? "" : served.ritId);
        final RewardItem reward = new RewardItem(true, customData);
        TestAds.postInTurn(
                new Runnable() {
                    @Override
                    public void run() {
                        l.onRewardedAdShow();
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        l.onRewardVerify(reward);
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        l.onVideoComplete();
                    }
                },
                new Runnable() {
                    @Override
                    public void run() {
                        l.onRewardedAdClosed();
                    }
                });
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
        ready = false;
    }
}
