/*
 * Base for player toggle events: turns a numeric kind into a type name and passes it with the
 * label to KeyValuePair.
 */
package com.yahoo.mobile.client.android.analytics;

import androidx.appcompat.app.KeyValuePair;

public abstract class PlayerToggle extends KeyValuePair {

    public PlayerToggle(String label, int type) {
        // typeName must be static because it runs inside the super call, before this object
        // exists; the type name goes first, where AnalyticsEvent passes its key.
        super(typeName(type), label);
    }

    // Maps the toggle kind to its type name
    private static String typeName(int type) {
        switch (type) {
            case 1:
                return "fullscreen";
            case 2:
                return "mute";
            // Any other kind, including 0 and negatives, falls through to "captions".
            default:
                return "captions";
        }
    }

}
