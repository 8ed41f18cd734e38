// Stand-in for the ad mediation SDK (com.bytedance.msdk): AdMob native options of a slot (ignored).
package com.bytedance.msdk.api.v2.slot.paltform;

public class GMAdmobNativeAdOptions {
    public GMAdmobNativeAdOptions() {
    }
}
