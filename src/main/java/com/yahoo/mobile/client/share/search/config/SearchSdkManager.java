package com.yahoo.mobile.client.share.search.config;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;
import java.util.List;

/**
 * The search library's settings and its record of the search screens that are started.
 */
public final class SearchSdkManager {

    /** The results page that a query is appended to, URL-encoded. */
    private static final String RESULTS_URL = "https://search.example/search?p=";

    private static final SearchSdkManager INSTANCE = new SearchSdkManager();

    private final ActivityTracker activityTracker = new ActivityTracker();

    private SearchSdkManager() {
    }

    public static SearchSdkManager getInstance() {
        return INSTANCE;
    }

    public ActivityTracker getActivityTracker() {
        return activityTracker;
    }

    public static String getResultsConfig() {
        return RESULTS_URL;
    }

    /** The result verticals that get a tab: the web results alone. */
    public static List<String> getTabsConfig() {
        return Collections.singletonList("Web");
    }

    /** The library offers voice search (its voice dialog is built); the device must take speech. */
    public static boolean isVoiceSearchEnabled(Context context) {
        return true;
    }

    /** Counts the search screens that are started, so the library knows when one shows. */
    public static final class ActivityTracker {
        private int started;

        public void onActivityStarted(Activity activity) {
            started++;
        }

        public void onActivityStopped(Activity activity) {
            started = Math.max(0, started - 1);
        }
    }
}
