package com.yahoo.mobile.client.share.sidebar.util;

/** Where a sidebar tap leads; its value is sent as the event's destination. */
public enum TrackingDestination {
    APP("app"),
    APPSTORE("appstore"),
    BROWSER("browser");

    public final String value;

    TrackingDestination(String value) {
        this.value = value;
    }
}
