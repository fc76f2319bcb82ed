/*
 * Records a change of playback speed as a telemetry event, keeping the speeds before and after as
 * Float values.
 */
package com.dratemex.mobile.client.android.analytics.events.playerui

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent

class PlaybackSpeedChangeEvent(
    val oldPlaybackSpeed: Float,
    val newPlaybackSpeed: Float,
) : TelemetryEvent() {
    override fun getEventName(): String {
        return UiEventType.PLAYBACK_SPEED_CHANGE.toString()
    }

    override fun reportTo(analyticsCollector: AnalyticsCollector) {

    }

    /**
     * Floats print in Kotlin's default form, e.g. going from 1.0 to 1.5 gives
     * PlaybackSpeedChangeEvent{oldPlaybackSpeed=1.0, newPlaybackSpeed=1.5}.
     */
    override fun toString(): String {
        return "PlaybackSpeedChangeEvent{" +
                "oldPlaybackSpeed=" + oldPlaybackSpeed +
                ", newPlaybackSpeed=" + newPlaybackSpeed +
                '}'
    }
}
