/*
 * Reports whether a service with the given class name appears among the running services that the
 * system activity manager lists, asking for at most 200 entries. A null or empty name returns
 * false without querying the system.
 */
package com.priviro.android.guessidiom;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

/**
 * 服务工具类
 *
 */
public class ServiceUtils {

    /**
     * 判断服务是否开启
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        if(TextUtils.isEmpty(className)) {
            return false;
        }
        boolean isRunning = false;
        //活动管理器
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(200);
        Iterator<ActivityManager.RunningServiceInfo> iterator = serviceList.iterator();
        while (iterator.hasNext()) {
            ActivityManager.RunningServiceInfo runningServiceInfo = iterator
                    .next();
            // Compares the component's class name exactly. The loop does not stop at a match, but
            // the flag only ever flips to true, so one matching entry is enough.
            if(TextUtils.equals(runningServiceInfo.service.getClassName(),className)) {
                isRunning = true;
            }
        }

        return isRunning;
    }

}
