/*
 * Maps TelemetryEventType ordinals to case numbers for ten event types, from CLEAR_VIDEO_SURFACE
 * at 1 through LIVE_VIDEO_STOPPED at 10; any type not listed reads 0.
 */
package com.dratemex.mobile.client.android.player.ui;

import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType;

public abstract class PlayerStateSwitchMap {
    public static final int[] $SwitchMap$com$dratemex$mobile$client$android$analytics$events$player$TelemetryEventType;

    static {
        // The array is sized by the enum's runtime constant count, so every ordinal has a slot and
        // unlisted ones default to 0.
        int[] map = new int[TelemetryEventType.values().length];
        // Each entry sits in its own try block. If a constant is missing at runtime, the
        // NoSuchFieldError skips only that entry and the rest are still filled; for example, a
        // missing VIDEO_ERROR still leaves values 1 and 3 through 10 in place.
        try {
            map[TelemetryEventType.CLEAR_VIDEO_SURFACE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[TelemetryEventType.VIDEO_ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[TelemetryEventType.PLAY_REQUESTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[TelemetryEventType.PAUSE_REQUESTED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[TelemetryEventType.VIDEO_STARTED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[TelemetryEventType.PLAYING.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            map[TelemetryEventType.FIRSTFRAME_RENDERED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            map[TelemetryEventType.PLAYER_INITIALIZED.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            map[TelemetryEventType.PLAYER_LOADED.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            map[TelemetryEventType.LIVE_VIDEO_STOPPED.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$dratemex$mobile$client$android$analytics$events$player$TelemetryEventType = map;
    }
}
