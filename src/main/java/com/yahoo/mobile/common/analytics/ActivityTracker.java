package com.yahoo.mobile.common.analytics;

import android.app.Activity;

/**
 * The older app's screens tell the tracker when they start and stop; it hands each on to the
 * screen tracker.
 */
public final class ActivityTracker {

    private ActivityTracker() {
    }

    public static void activityStarted(Activity activity) {
        AnalyticsTracker.onActivityStart(activity);
    }

    public static void activityStopped(Activity activity) {
        AnalyticsTracker.onActivityStop(activity);
    }
}
