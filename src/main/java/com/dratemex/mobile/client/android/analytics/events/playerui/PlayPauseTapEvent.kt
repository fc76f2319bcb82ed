/*
 * Records a play or pause tap as a telemetry event. It is the only event among these files whose
 * reportTo passes itself to the collector, through onPlayPauseTap. The isPlay flag is turned into
 * the action string once, at construction.
 */
package com.dratemex.mobile.client.android.analytics.events.playerui

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent

class PlayPauseTapEvent(
    val currentPositionSecs: Long,
    private val durationWatchedSecs: Long,
    isPlay: Boolean,
) : TelemetryEvent() {
    /**
     * true gives "play" and false gives "pause". isPlay is not kept as a property, so action is
     * the only record of it.
     */
    val action: String = if (isPlay) "play" else "pause"

    override fun getEventName(): String {
        return UiEventType.VIDEO_PLAY_PAUSE_TAP.toString()
    }

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.onPlayPauseTap(this)
    }

    override fun toString(): String {
        val builder = StringBuilder("PlayPauseTapEvent{")
        builder.append("action='").append(action).append('\'')
        builder.append(", currentPositionSecs=").append(currentPositionSecs)
        builder.append(", durationWatechedSecs=").append(durationWatchedSecs)
        builder.append('}')
        return builder.toString()
    }

    /**
     * An empty companion still lets extension functions be declared on
     * PlayPauseTapEvent.Companion.
     */
    companion object
}
