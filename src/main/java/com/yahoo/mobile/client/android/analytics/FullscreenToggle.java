/*
 * Enter and exit fullscreen toggles; type 1 gives the type name "fullscreen", paired with the
 * label "enter" or "exit".
 */
package com.yahoo.mobile.client.android.analytics;

public final class FullscreenToggle extends PlayerToggle {

    public FullscreenToggle(String label, int type) {
        super(label, type);
    }

    public static final FullscreenToggle ENTER = new FullscreenToggle("enter", 1);
    public static final FullscreenToggle EXIT = new FullscreenToggle("exit", 1);
}
