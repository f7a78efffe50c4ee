package com.telrano.licaiwang168.nav;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 判断第三方应用是否已安装
 */
public class AppInstallChecker {

    /**
     * True when the package (e.g. "com.tencent.mm" for WeChat) is installed on this device.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
