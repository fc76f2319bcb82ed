package com.yahoo.mobile.common.analytics;

import android.app.Activity;
import android.util.Log;

/**
 * The older app's screen and event tracker: each visible cycle of a screen and each tracked event
 * is written to the log.
 */
public final class AnalyticsTracker {
    private static final String TAG = "AnalyticsTracker";

    private AnalyticsTracker() {
    }

    public static void setScreenName(String screenName) {
        Log.i(TAG, "screen " + screenName);
    }

    public static void logBackPressed() {
        Log.i(TAG, "back pressed");
    }

    public static void onActivityStart(Activity activity) {
        Log.i(TAG, "start " + activity.getClass().getSimpleName());
    }

    public static void onActivityStop(Activity activity) {
        Log.i(TAG, "stop " + activity.getClass().getSimpleName());
    }

    public static void onInterstitialDismissed() {
        Log.i(TAG, "interstitial dismissed");
    }
}
