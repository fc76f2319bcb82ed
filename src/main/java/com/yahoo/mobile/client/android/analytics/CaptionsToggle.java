/*
 * Captions on and off toggles; type 0 reaches PlayerToggle's default branch, so both carry the
 * type name "captions".
 */
package com.yahoo.mobile.client.android.analytics;

public final class CaptionsToggle extends PlayerToggle {

    public static final CaptionsToggle OFF = new CaptionsToggle("off", 0);
    public static final CaptionsToggle ON = new CaptionsToggle("on", 0);


    public CaptionsToggle(String value, int type) {
        super(value, type);
    }

}
