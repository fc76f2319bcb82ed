/*
 * Maps three TelemetryEventType ordinals to case numbers: VIDEO_COMPLETED to 1, PLAYING to 2 and
 * VIDEO_PREPARING to 3. Every other type reads 0.
 */
package com.dratemex.mobile.client.android.player.ui;

import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType;

public abstract class VideoLifecycleSwitchMap {
    public static final int[] $SwitchMap$com$dratemex$mobile$client$android$analytics$events$player$TelemetryEventType;

    static {
        int[] map = new int[TelemetryEventType.values().length];
        // A constant missing at runtime throws NoSuchFieldError, which is caught so the remaining
        // entries are still filled.
        try {
            map[TelemetryEventType.VIDEO_COMPLETED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[TelemetryEventType.PLAYING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[TelemetryEventType.VIDEO_PREPARING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$dratemex$mobile$client$android$analytics$events$player$TelemetryEventType = map;
    }
}
