// Stand-in for the ad mediation SDK (com.bytedance.msdk): a full-screen video ad. A successful load
// makes it ready; showFullAd plays it through at once (show, video complete, closed).
package com.bytedance.msdk.api.v2.ad.fullvideo;

import android.app.Activity;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.bytedance.msdk.standin.TestAds;

import java.util.Collections;
import java.util.List;

public class GMFullVideoAd {
    private final String adUnitId;
    private final TestAds.LoadState state = new TestAds.LoadState();
    private volatile boolean ready;
    private volatile GMFullVideoAdListener listener;

    /**
     * The activity is ignored in this stub.
     */
    public GMFullVideoAd(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotFullVideo slot, final GMFullVideoAdLoadCallback callback) {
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
                        callback.onFullVideoLoadFail(error);
                    }
                    return;
                }
                state.loaded(Collections.singletonList(TestAds.serve(adUnitId)));
                ready = true;
                if (callback != null) {
                    callback.onFullVideoAdLoad();
                    callback.onFullVideoCached();
                }
            }
        });
    }

    public void setFullVideoAdListener(GMFullVideoAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * No screen or video is shown here and the activity argument is ignored, unlike the real SDK,
     * which opens a full-screen player. Ready is cleared, so a second show without a new load
     * fails.
     */
    public void showFullAd(Activity activity) {
        final GMFullVideoAdListener l = listener;
        if (!ready) {
            if (l != null) {
                TestAds.post(new Runnable() {
                    @Override
                    public void run() {
                        l.onFullVideoAdShowFail(new AdError(TestAds.ERROR_NOT_READY, "ad is not ready"));
                    }
                });
            }
            return;
        }
        ready = false;
        if (l == null) {
            return;
        }
        TestAds.postInTurn(
                new Runnable() {
                    @Override
                    public void run() {
                        l.onFullVideoAdShow();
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
                        l.onFullVideoAdClosed();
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
