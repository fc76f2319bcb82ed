package com.yahoo.analytics.event;

/**
 * Stand-in for the analytics SDK's event logger (a measurement service is not rebuilt): an event
 * goes to the built sign-in SDK's event log.
 */
public final class Analytics {
    private static final Analytics INSTANCE = new Analytics();

    private Analytics() {
    }

    public static Analytics getInstance() {
        return INSTANCE;
    }

    public void logEvent(String event) {
        com.quatador.mobile.platform.phoenix.core.Analytics.getInstance().logEvent(event, null);
    }
}
