/*
 * Mute and unmute toggles; type 2 gives the type name "mute", so MUTE pairs "mute" with "mute".
 */
package com.yahoo.mobile.client.android.analytics;

public final class MuteToggle extends PlayerToggle {

    public MuteToggle(String label, int type) {
        super(label, type);
    }

    public static final MuteToggle UNMUTE = new MuteToggle("unmute", 2);
    public static final MuteToggle MUTE = new MuteToggle("mute", 2);
}
