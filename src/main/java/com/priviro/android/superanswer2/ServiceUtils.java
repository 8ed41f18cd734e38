/*
 * Reports whether a service whose class name exactly matches the given name appears among the
 * running services that ActivityManager returns. A null or empty name returns false without
 * querying the system.
 */
package com.priviro.android.superanswer2;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

public class ServiceUtils {
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        if (TextUtils.isEmpty(className)) {
            return false;
        } else {
            ActivityManager activityManager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the first 200 running services are checked, so a matching service beyond that
            // limit is reported as not running.
            List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(200);
            Iterator<ActivityManager.RunningServiceInfo> iterator = serviceList.iterator();

            while(iterator.hasNext()) {
                ActivityManager.RunningServiceInfo info = iterator.next();
                if (TextUtils.equals(info.service.getClassName(), className)) {
                    isRunning = true;
                    break;
                }
            }

            return isRunning;
        }
    }
}
