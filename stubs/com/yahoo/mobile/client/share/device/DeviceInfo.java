package com.yahoo.mobile.client.share.device;

import android.content.Context;
import android.os.Build;

/** Stand-in for the shared client library's device info (a sign-in SDK's helper): the device's model and OS version. */
public class DeviceInfo {
    public final String model = Build.MODEL;
    public final String osVersion = Build.VERSION.RELEASE;

    public static DeviceInfo get(Context context) {
        return new DeviceInfo();
    }
}
