package com.dratemex.mobile.client.android.analytics;

import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;

/**
 * Receives every telemetry event that a player posts.
 */
public interface TelemetryListener {
    void onEvent(TelemetryEvent event);
}
