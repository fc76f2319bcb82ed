package com.yahoo.analytics.tracker;

import android.os.SystemClock;
import android.util.Log;

/**
 * Replacement for the older app's screen tracker, whose library no registry serves: it keeps the
 * screen that is shown and writes each screen's start and end, with the time shown, to the log.
 */
public final class Analytics {
    private static final String TAG = "Analytics";
    private static final Analytics INSTANCE = new Analytics();

    private String screen;
    private long screenStart;

    private Analytics() {
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public synchronized void startScreen(String name) {
        screen = name;
        screenStart = SystemClock.elapsedRealtime();
        Log.i(TAG, "screen start " + name);
    }

    public synchronized void endScreen() {
        if (screen != null) {
            Log.i(TAG, "screen end " + screen + " after " + (SystemClock.elapsedRealtime() - screenStart) + " ms");
            screen = null;
        }
    }

    /** A configuration change keeps the shown screen: it is neither ended nor started again. */
    public synchronized void onConfigurationRetained() {
        Log.i(TAG, "screen kept over a configuration change " + screen);
    }
}
