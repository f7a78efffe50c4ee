package com.telrano.licaiwang168;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Service helpers for the push handler.
 */
public class ServiceUtils {

    /**
     * True when a service of the given class name is running in this app.
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : services) {
            if (service.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
