/*
 * Ordinal-indexed table that maps five TelemetryEventType constants to case numbers 1 to 5 in the
 * order they are set: PLAY_REQUESTED, PLAYING, FIRSTFRAME_RENDERED, PAUSE_REQUESTED and
 * VIDEO_ERROR.
 */
package com.dratemex.mobile.client.android.player.ui;

import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType;

public abstract class PlayerEventSwitchMap {
    /**
     * The array reference is final but its slots are not. Unmapped ordinals hold 0, and a constant
     * missing at run time leaves its slot 0 instead of failing class loading.
     */
    public static final int[] $SwitchMap$com$dratemex$mobile$client$android$analytics$events$player$TelemetryEventType;

    static {
        int[] is = new int[TelemetryEventType.values().length];
        try {
            is[TelemetryEventType.PLAY_REQUESTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[TelemetryEventType.PLAYING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[TelemetryEventType.FIRSTFRAME_RENDERED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[TelemetryEventType.PAUSE_REQUESTED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[TelemetryEventType.VIDEO_ERROR.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$dratemex$mobile$client$android$analytics$events$player$TelemetryEventType = is;
    }
}
