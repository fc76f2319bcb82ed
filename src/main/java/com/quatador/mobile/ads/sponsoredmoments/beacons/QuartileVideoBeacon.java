/*
 * Copies a map of video action names to beacon URLs when constructed, then looks URLs up through
 * the VideoActions enum, whose action strings equal its constant names.
 */
package com.quatador.mobile.ads.sponsoredmoments.beacons;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds beacon urls keyed by video action.
 */
public final class QuartileVideoBeacon {

    public final HashMap<String, String> beaconUrls = new HashMap<>();

    /**
     * Entries are copied, so later changes to the caller's map are not seen here; a null map makes
     * putAll throw NullPointerException.
     */
    public QuartileVideoBeacon(Map<String, String> videoBeacons) {
        beaconUrls.putAll(videoBeacons);
    }

    public enum VideoActions {
        VIDEO_ACTION_START("VIDEO_ACTION_START"),
        VIDEO_QUARTILE_25("VIDEO_QUARTILE_25"),
        VIDEO_QUARTILE_50("VIDEO_QUARTILE_50"),
        VIDEO_QUARTILE_75("VIDEO_QUARTILE_75"),
        VIDEO_QUARTILE_100("VIDEO_QUARTILE_100"),
        VIDEO_VIEW("VIDEO_VIEW"),
        VIDEO_VIEW_3P("VIDEO_VIEW_3P"),
        VIDEO_START("VIDEO_START"),
        VIDEO_CLOSE("VIDEO_CLOSE"),
        VIDEO_SKIP("VIDEO_SKIP");

        private final String mAction;

        VideoActions(String action) {
            mAction = action;
        }

        public String getAction(){
            return mAction;
        }

    }

    /**
     * Returns null when no URL was supplied for that action's string; a null videoAction throws
     * NullPointerException.
     */
    public final String getBeaconUrl(final VideoActions videoAction) {
        return beaconUrls.get(videoAction.getAction());
    }
}
