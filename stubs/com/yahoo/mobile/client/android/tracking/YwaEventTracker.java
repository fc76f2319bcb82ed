package com.yahoo.mobile.client.android.tracking;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the web analytics event tracker (a measurement service is not rebuilt): a logged
 * event and its parameters go to the device log.
 */
public final class YwaEventTracker {
    private static final YwaEventTracker INSTANCE = new YwaEventTracker();

    private YwaEventTracker() {
    }

    public static YwaEventTracker getInstance() {
        return INSTANCE;
    }

    public void logEvent(String eventName, boolean userInteraction, Map<String, Object> params, int reasonCode) {
        Log.d("YwaEventTracker", eventName + " " + params + " interaction=" + userInteraction + " reason=" + reasonCode);
    }
}
