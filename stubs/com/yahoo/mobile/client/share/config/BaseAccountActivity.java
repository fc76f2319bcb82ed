package com.yahoo.mobile.client.share.config;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for the sign-in SDK's base account screen (a sign-in service is not rebuilt): it keeps
 * the application, so that the SDK's settings can be read by name. A setting is the application's
 * manifest meta-data of that name; a feature is on when its setting is "true".
 */
public abstract class BaseAccountActivity extends Activity {
    private static Context application;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        application = getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    /** The setting of this name, or null when the application gives none. */
    public static String getConfigValue(String name) {
        if (application == null) {
            return null;
        }
        try {
            Bundle metaData = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData != null ? metaData.get(name) : null;
            return value != null ? value.toString() : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isFeatureEnabled(String name) {
        return "true".equals(getConfigValue(name));
    }
}
