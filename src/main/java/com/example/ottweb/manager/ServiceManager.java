/*
 * Checks whether a service with the given class name appears among the running services that
 * ActivityManager reports.
 */
package com.example.ottweb.manager;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ServiceManager {

    /** 判断类名为 className 的服务是否正在运行 */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for as many entries as the system will return. className must be
        // non-null, and it must be the full class name, because matching is exact.
        List<ActivityManager.RunningServiceInfo> services =
                activityManager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            if (className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
