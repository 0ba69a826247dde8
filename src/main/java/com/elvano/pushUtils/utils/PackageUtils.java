/*
 * Reads the installed version code from the package manager; when the lookup of the app's own
 * package fails, it logs the error and returns 0.
 */
package com.elvano.pushUtils.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the app's own package.
 */
public class PackageUtils {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e("version code not found: " + e.getMessage());
            return 0;
        }
    }
}
