package com.google.android.gms.ads.mediation;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's event log as the video screen calls it: c() gives a fresh parameter map, e(name,
 * params) logs the named event with its parameters.
 */
public final class VideoKitEventLog {

    private static final String TAG = "VideoKitEvent";

    private VideoKitEventLog() {
    }

    public static Map<String, String> c() {
        return new HashMap<>();
    }

    public static void e(String eventName, Map<String, String> params) {
        Log.w(TAG, eventName + " " + params);
    }
}
