/*
 * Initializes the mediation ad SDK at most once per process, using the app id from MyApplication
 * and the app's label as its name. Both public entry points go through doInit, and the static
 * sInit flag guards it, so later calls do nothing.
 */
package com.priviro.android.guessidiom.activity.config;

import android.app.Activity;
import android.content.Context;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.priviro.android.guessidiom.MyApplication;

/**
 * 聚合广告SDK初始化：只初始化一次，之后各广告位的config回调才会触发。
 */
public class GMAdManagerHolder {
    private static boolean sInit;

    public static void init(Context context) {
        doInit(context);
    }

    // Banner加载前确保SDK已初始化
    public static void initUnitySdkBanner(Activity activity) {
        doInit(activity);
    }

    private static void doInit(Context context) {
        if (!sInit) {
            GMMediationAdSdk.initialize(context, buildConfig(context));
            // The flag is set only after initialize returns, so if initialize throws, the next
            // call tries again.
            sInit = true;
        }
    }

    private static GMAdConfig buildConfig(Context context) {
        // The app name is the label that the package manager resolves for this application.
        return new GMAdConfig.Builder()
                .setAppId(MyApplication.gromoreAppid)
                .setAppName(context.getApplicationInfo().loadLabel(context.getPackageManager()).toString())
                .build();
    }
}
