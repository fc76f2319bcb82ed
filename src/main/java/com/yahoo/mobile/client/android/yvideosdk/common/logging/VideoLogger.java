package com.yahoo.mobile.client.android.yvideosdk.common.logging;

import android.util.Log;

import com.yahoo.mobile.client.android.yvideosdk.common.privacy.LogPolicy.PrivacyLevel;

/**
 * The video SDK's logger: a sensitive text is written only when debug logging is on for its tag.
 */
public final class VideoLogger {

    private VideoLogger() {
    }

    public static void d(String tag, String msg, PrivacyLevel level) {
        if (level != PrivacyLevel.YAHOO_SENSITIVE || Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, msg);
        }
    }
}
