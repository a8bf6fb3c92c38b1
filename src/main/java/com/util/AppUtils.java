/*
 * Reads the app's own version name and code from the package manager, returning "" or 0 when the
 * lookup fails or no name is set.
 */
package com.util;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppUtils {
    private static PackageInfo info(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static String getVerName(Context context) {
        try {
            String n = info(context).versionName;
            return n == null ? "" : n;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return info(context).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
