package com.yahoo.mobile.client.share.sidebar.util;

/** What the user did to a sidebar entry; its value is sent as the event's action. */
public enum TrackingAction {
    TAP("tap"),
    EXPAND("expand"),
    COLLAPSE("collapse");

    public final String value;

    TrackingAction(String value) {
        this.value = value;
    }
}
