/*
 * A telemetry event for a coarse playback state change. It names itself by its event type and
 * hands itself to the collector's generic processTelemetryEvent.
 */
package com.dratemex.mobile.client.android.analytics.events.corevideo

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType

/**
 * The player's coarse playback state changed, from [fromPlaybackState] to [toPlaybackState].
 */
class PlaybackStateChangedEvent(
    val toPlaybackState: PlaybackState,
    val fromPlaybackState: PlaybackState,
) : TelemetryEvent() {
    override fun getEventName(): String = TelemetryEventType.PLAYBACK_STATE_CHANGED.toString()

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        // Passes the whole event, so the collector reads both the old and the new state from it.
        analyticsCollector.processTelemetryEvent(this)
    }
}
