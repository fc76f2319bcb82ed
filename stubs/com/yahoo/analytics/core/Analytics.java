package com.yahoo.analytics.core;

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

    public void logScreenView(String screenName) {
        com.quatador.mobile.platform.phoenix.core.Analytics.getInstance().logEvent(screenName, null);
    }
}
