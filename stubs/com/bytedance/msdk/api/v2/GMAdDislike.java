// Stand-in for the ad mediation SDK (com.bytedance.msdk): the dislike dialog of a native ad. No UI
// is shown; showDislikeDialog() only posts onShow() to the callback set by then.
package com.bytedance.msdk.api.v2;

import com.bytedance.msdk.standin.TestAds;

public class GMAdDislike {
    private volatile GMDislikeCallback callback;

    public GMAdDislike() {
    }

    public void showDislikeDialog() {
        TestAds.post(new Runnable() {
            @Override
            public void run() {
                GMDislikeCallback current = callback;
                if (current != null) {
                    current.onShow();
                }
            }
        });
    }

    public void setDislikeCallback(GMDislikeCallback callback) {
        this.callback = callback;
    }
}
