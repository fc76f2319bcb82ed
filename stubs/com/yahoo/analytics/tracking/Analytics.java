package com.yahoo.analytics.tracking;

/**
 * Stand-in for the analytics SDK's screen tracker (a measurement service is not rebuilt): a shown
 * screen goes to the built sign-in SDK's event log.
 */
public final class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    private Analytics() {
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void logScreen(String screenName) {
        com.quatador.mobile.platform.phoenix.core.Analytics.getInstance().logEvent(screenName, null);
    }

    public void trackScreen(String screenName) {
        logScreen(screenName);
    }

    public void logEvent(String event) {
        com.quatador.mobile.platform.phoenix.core.Analytics.getInstance().logEvent(event, null);
    }

    public void logEventWithParams(String event, AnalyticsParams params) {
        com.quatador.mobile.platform.phoenix.core.Analytics.getInstance().logEvent(event, params);
    }

    /** An activity's start; the SDK's session that would count it is not rebuilt. */
    public void trackActivityStart() {
    }
}
