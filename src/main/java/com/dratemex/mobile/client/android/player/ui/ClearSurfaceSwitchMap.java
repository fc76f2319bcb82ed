/*
 * Builds a lookup from TelemetryEventType ordinals to case numbers, mapping only
 * CLEAR_VIDEO_SURFACE to 1; every other constant reads 0.
 */
package com.dratemex.mobile.client.android.player.ui;

import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType;

public abstract class ClearSurfaceSwitchMap {
    public static final int[] $SwitchMap$com$dratemex$mobile$client$android$analytics$events$player$TelemetryEventType;

    static {
        int[] map = new int[TelemetryEventType.values().length];
        // If the constant is absent at runtime, the NoSuchFieldError is swallowed and its slot
        // stays 0.
        try {
            map[TelemetryEventType.CLEAR_VIDEO_SURFACE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$dratemex$mobile$client$android$analytics$events$player$TelemetryEventType = map;
    }
}
