/*
 * Static table mapping TelemetryEventType ordinals to case numbers, 1 for PLAYING and 2 for
 * VIDEO_ERROR, with every other type left at 0.
 */
package com.yahoo.rn.video;

import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType;

/** Ordinal lookup table for switching on {@link TelemetryEventType}. */
public abstract class TelemetryEventSwitchMap {
    public static final int[] $SwitchMap$com$dratemex$mobile$client$android$analytics$events$player$TelemetryEventType;

    static {
        int[] is = new int[TelemetryEventType.values().length];
        // A swallowed NoSuchFieldError lets the table still build when a constant is absent,
        // leaving that slot at 0.
        try {
            is[TelemetryEventType.PLAYING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[TelemetryEventType.VIDEO_ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$dratemex$mobile$client$android$analytics$events$player$TelemetryEventType = is;
    }
}
