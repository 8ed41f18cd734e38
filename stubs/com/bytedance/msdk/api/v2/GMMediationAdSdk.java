// Stand-in for the ad mediation SDK (com.bytedance.msdk): SDK entry point. initialize() marks the
// config as loaded and answers every registered GMSettingConfigCallback on the main looper.
package com.bytedance.msdk.api.v2;

import android.content.Context;

import com.bytedance.msdk.standin.TestAds;

import java.util.ArrayList;
import java.util.List;

public final class GMMediationAdSdk {
    private static final Object LOCK = new Object();
    private static final List<GMSettingConfigCallback> CALLBACKS = new ArrayList<>();
    private static boolean initialized;

    private GMMediationAdSdk() {
    }

    /** Initialises the SDK once; later calls do nothing. */
    public static void initialize(Context context, GMAdConfig config) {
        List<GMSettingConfigCallback> waiting;
        synchronized (LOCK) {
            if (initialized) {
                return;
            }
            initialized = true;
            waiting = new ArrayList<>(CALLBACKS);
        }
        for (GMSettingConfigCallback callback : waiting) {
            postConfigLoad(callback);
        }
    }

    public static boolean configLoadSuccess() {
        synchronized (LOCK) {
            return initialized;
        }
    }

    /** Before initialize: configLoad() comes when initialize runs. After: it is posted right away. */
    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        if (callback == null) {
            return;
        }
        boolean now;
        synchronized (LOCK) {
            if (!CALLBACKS.contains(callback)) {
                CALLBACKS.add(callback);
            }
            now = initialized;
        }
        if (now) {
            postConfigLoad(callback);
        }
    }

    public static void unregisterConfigCallback(GMSettingConfigCallback callback) {
        synchronized (LOCK) {
            CALLBACKS.remove(callback);
        }
    }

    private static void postConfigLoad(final GMSettingConfigCallback callback) {
        TestAds.post(new Runnable() {
            @Override
            public void run() {
                boolean registered;
                synchronized (LOCK) {
                    registered = CALLBACKS.contains(callback);
                }
                if (registered) {
                    callback.configLoad();
                }
            }
        });
    }
}
