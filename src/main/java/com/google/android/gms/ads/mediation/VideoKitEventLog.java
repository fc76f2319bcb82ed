package com.google.android.gms.ads.mediation;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's event log as the video screen calls it: newParams() gives a fresh parameter map, log(name,
 * params) logs the named event with its parameters.
 */
public final class VideoKitEventLog {

    private static final String TAG = "VideoKitEvent";

    private VideoKitEventLog() {
    }

    public static Map<String, String> newParams() {
        return new HashMap<>();
    }

    public static void log(String eventName, Map<String, String> params) {
        Log.w(TAG, eventName + " " + params);
    }
}
