/*
 * Lookup table indexed by TelemetryEventType ordinal that gives VIDEO_ERROR case number 1 and
 * PLAYING case number 2. Every other slot stays 0, and a constant missing at run time is caught as
 * NoSuchFieldError, which leaves its slot 0.
 */
package com.dratemex.mobile.client.android.player.ui;

import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType;

public abstract class PlaybackEventMapping {
    public static final int[] $SwitchMap$com$dratemex$mobile$client$android$analytics$events$player$TelemetryEventType;

    static {
        int[] is = new int[TelemetryEventType.values().length];
        try {
            is[TelemetryEventType.VIDEO_ERROR.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[TelemetryEventType.PLAYING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$dratemex$mobile$client$android$analytics$events$player$TelemetryEventType = is;
    }
}
