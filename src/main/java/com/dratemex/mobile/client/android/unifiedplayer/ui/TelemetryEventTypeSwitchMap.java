/*
 * Fills a table once at class load that maps TelemetryEventType ordinals to the case numbers 1
 * through 5 used by switches on that enum.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui;

import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType;

public abstract class TelemetryEventTypeSwitchMap {
    /**
     * Indexed by ordinal() and sized by values().length, so every constant has a slot; an entry
     * left at 0 matches no case.
     */
    public static final int[] $SwitchMap$com$dratemex$mobile$client$android$analytics$events$player$TelemetryEventType;

    static {
        // Maps each event type to its switch case index; constants missing at runtime are skipped.
        int[] map = new int[TelemetryEventType.values().length];
        try {
            map[TelemetryEventType.VIDEO_STALLED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[TelemetryEventType.VIDEO_ERROR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[TelemetryEventType.BUFFER_START.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[TelemetryEventType.PLAYING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[TelemetryEventType.FIRSTFRAME_RENDERED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        // Assigned only after all entries are written, so readers never see a partly filled table.
        $SwitchMap$com$dratemex$mobile$client$android$analytics$events$player$TelemetryEventType = map;
    }
}
