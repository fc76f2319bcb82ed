package com.yahoo.mobile.client.android.sdk.finance.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Device identity sent with the SDK's requests.
 */
public final class DeviceUtils {
    private DeviceUtils() {}

    /** The device's Android id, or an empty string when it has none. */
    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
