// Stand-in for the ad mediation SDK (com.bytedance.msdk): answers of the dislike dialog.
package com.bytedance.msdk.api.v2;

public interface GMDislikeCallback {
    void onSelected(int position, String value);

    void onRefuse();

    void onCancel();

    void onShow();
}
