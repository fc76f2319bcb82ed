package com.yahoo.mobile.client.share.search.util;

import java.util.Map;

/** The search library's component events; no analytics of the search library is built, so they go to its log. */
public final class Tracker {
    private Tracker() {
    }

    public static void logEvent(long spaceId, String event, Map<String, Object> params) {
        Logger.debug("Tracker", event + " (" + spaceId + ") " + params);
    }
}
