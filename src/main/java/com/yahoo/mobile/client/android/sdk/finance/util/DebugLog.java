/*
 * Each method logs under one tag only while the static enabled flag, false until set, is true;
 * String.valueOf turns a null message into the text null.
 */
package com.yahoo.mobile.client.android.sdk.finance.util;

import android.util.Log;

/**
 * The SDK's log; it writes only while enabled.
 */
public final class DebugLog {
    private static final String TAG = "FinanceSDK";

    public static boolean enabled;

    private DebugLog() {}

    public static void d(String message) {
        if (enabled) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void w(String message) {
        if (enabled) {
            Log.w(TAG, String.valueOf(message));
        }
    }

    public static void e(String message) {
        if (enabled) {
            Log.e(TAG, String.valueOf(message));
        }
    }
}
