package com.yahoo.mobile.client.share.apps;

import android.content.Context;
import android.content.pm.PackageManager;

/** Facts about the running app. */
public final class AppInfoUtil {
    private AppInfoUtil() {}

    /** The app's version name, or "" when the package cannot be read. */
    public static String getAppVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
