/*
 * Reads facts about the device and this installed app: screen width in pixels, the app's version
 * name and code, a manifest meta-data value, the OS release and model, and free bytes on external
 * storage. The package lookups catch a missing package, log it through Logg under TAG, and return
 * "" or 0 instead of throwing, so callers get a value in every case. None of the methods keeps
 * state between calls.
 */
package com.telrano.licaiwang168.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

/**
 * 设备与应用信息
 */
public class DeviceUtil {
    private static final String TAG = "DeviceUtil";

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 当前应用的版本名; "" if it cannot be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            // Looks up this app's own package with flags 0, which is enough for the version
            // fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logg.e(TAG, e.getMessage(), e);
            return "";
        }
    }

    /**
     * 当前应用的版本号; 0 if it cannot be read.
     */
    public static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Logg.e(TAG, e.getMessage(), e);
            return 0;
        }
    }

    /**
     * The manifest's application meta-data value under key (e.g. the channel "UMENG_CHANNEL"),
     * as text; "" when there is none.
     */
    public static String getAppMetaData(Context context, String key) {
        try {
            // GET_META_DATA is needed here; without it metaData comes back null and every key
            // would give "".
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // A missing bundle and a missing key both end as ""; a number stored in meta-data
            // comes back through toString, e.g. 1 becomes "1".
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            Logg.e(TAG, e.getMessage(), e);
            return "";
        }
    }

    /**
     * 系统版本，例如 "9"
     */
    public static String getOSCode(Context context) {
        return Build.VERSION.RELEASE;
    }

    /**
     * 手机型号
     */
    public static String getPhoneModel(Context context) {
        return Build.MODEL;
    }

    /**
     * SD卡剩余空间（字节）
     */
    public static long readSDCardSurplusSize_B() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Both factors are long, so the product does not overflow: 1,000,000 blocks of 4096 bytes
        // gives 4,096,000,000, past int's range.
        return statFs.getAvailableBlocksLong() * statFs.getBlockSizeLong();
    }
}
