// Stand-in for the ad mediation SDK (com.bytedance.msdk): video events of a native ad (test ads
// play no video, so none are sent).
package com.bytedance.msdk.api.v2.ad.nativeAd;

import com.bytedance.msdk.api.AdError;

public interface GMVideoListener {
    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoError(AdError adError);
}
