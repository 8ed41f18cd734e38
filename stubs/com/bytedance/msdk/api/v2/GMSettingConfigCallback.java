// Stand-in for the ad mediation SDK (com.bytedance.msdk): told when the SDK config is ready.
package com.bytedance.msdk.api.v2;

public interface GMSettingConfigCallback {
    void configLoad();
}
