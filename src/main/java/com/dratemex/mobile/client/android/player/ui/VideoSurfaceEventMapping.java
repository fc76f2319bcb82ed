/*
 * Lookup table from TelemetryEventType ordinals to case numbers 1 to 8 for eight event types, from
 * CLEAR_VIDEO_SURFACE to LIVE_VIDEO_STOPPED. Every other ordinal maps to 0.
 */
package com.dratemex.mobile.client.android.player.ui;

import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType;

public abstract class VideoSurfaceEventMapping {
    /**
     * Indexed by ordinal(). The numbers follow the order of the try blocks, so reordering them
     * changes what any switch reading this table sees.
     */
    public static final int[] $SwitchMap$com$dratemex$mobile$client$android$analytics$events$player$TelemetryEventType;

    static {
        // The array is sized from values(), so every ordinal is a valid index. A constant missing
        // at run time throws NoSuchFieldError, which is caught so that its slot stays 0 and the
        // remaining entries still load.
        int[] is = new int[TelemetryEventType.values().length];
        try {
            is[TelemetryEventType.CLEAR_VIDEO_SURFACE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[TelemetryEventType.VIDEO_ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[TelemetryEventType.VIDEO_STARTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[TelemetryEventType.PLAYING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[TelemetryEventType.FIRSTFRAME_RENDERED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[TelemetryEventType.PLAYER_INITIALIZED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[TelemetryEventType.PLAYER_LOADED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            is[TelemetryEventType.LIVE_VIDEO_STOPPED.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$dratemex$mobile$client$android$analytics$events$player$TelemetryEventType = is;
    }
}
