package com.yahoo.platform.mobile.common.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Event tracker of the messaging services: each event is written to the log with its
 * user-interaction flag and parameters.
 */
public final class AnalyticsTracker {
    private AnalyticsTracker() {}

    public static void track(String event, boolean userInteraction, Map<String, Object> params) {
        Log.i("AnalyticsTracker", event + " userInteraction=" + userInteraction + " params=" + params);
    }
}
