package com.yahoo.mobile.client.share.account.controller;

import com.quatador.mobile.platform.phoenix.core.Analytics;
import com.yahoo.mobile.client.share.account.analytics.AnalyticsParams;

/**
 * Stand-in for the sign-in SDK's screen tracker (a sign-in service is not rebuilt): a shown screen
 * or an event goes, with its parameters, to the built sign-in SDK's event log.
 */
public final class AnalyticsTracker {
    private AnalyticsTracker() {
    }

    public static void logScreen(String screenName, AnalyticsParams params) {
        Analytics.getInstance().logEvent(screenName, params);
    }

    public static void logScreenWithParams(String screenName, AnalyticsParams params) {
        logScreen(screenName, params);
    }

    public static void track(String event) {
        Analytics.getInstance().logEvent(event, null);
    }

    /** An event; whether the user caused it is not kept by the event log. */
    public static void track(String event, boolean userInteraction, AnalyticsParams params) {
        Analytics.getInstance().logEvent(event, params);
    }
}
