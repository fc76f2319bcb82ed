/*
 * Maps FullscreenVideoActivity.PlayerState ordinals to case numbers: PLAYING to 1, PAUSED to 2,
 * NONE to 3, and any other state to 0.
 */
package com.dratemex.mobile.client.android.player.ui;

public abstract class FullscreenPlayerStateSwitchMap {
    public static final int[] $SwitchMap$com$dratemex$mobile$client$android$player$ui$FullscreenVideoActivity$PlayerState;

    static {
        int[] map = new int[FullscreenVideoActivity.PlayerState.values().length];
        // Each assignment is guarded separately, so a constant that is absent at runtime leaves
        // only its own slot at 0.
        try {
            map[FullscreenVideoActivity.PlayerState.PLAYING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[FullscreenVideoActivity.PlayerState.PAUSED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[FullscreenVideoActivity.PlayerState.NONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$dratemex$mobile$client$android$player$ui$FullscreenVideoActivity$PlayerState = map;
    }
}
