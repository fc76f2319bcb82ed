package com.yahoo.mobile.client.android.sdk.finance.util;

import android.content.Context;

/**
 * Holds the application context of the device that the SDK runs on.
 */
public final class DeviceInfo {
    static Context appContext;

    private DeviceInfo() {}

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
