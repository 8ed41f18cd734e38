/*
 * Reports whether a service whose class name equals the given name appears in the running-service
 * list that ActivityManager returns.
 */
package com.priviro.android.superanswer;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public class ServiceUtils {
    
    public static boolean isServiceRunning(Context context, String serviceClassName) {
        // A null or empty name can match no service, so the lookup is skipped and false is
        // returned.
        if (TextUtils.isEmpty(serviceClassName)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 200 running services are requested, and only those are compared by full class
        // name.
        List<ActivityManager.RunningServiceInfo> runningServices = am.getRunningServices(200);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : runningServices) {
            if (TextUtils.equals(runningServiceInfo.service.getClassName(), serviceClassName)) {
                return true;
            }
        }
        return false;
    }
}
