/*
 * Records a captions toggle as a telemetry event, carrying the isToggleOff flag and the playback
 * position in seconds.
 */
package com.dratemex.mobile.client.android.analytics.events.playerui

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent

class CaptionsToggleEvent(
    val currentPositionSecs: Long,
    val isToggleOff: Boolean,
) : TelemetryEvent() {
    override fun getEventName(): String {
        return UiEventType.CAPTIONS_TOGGLE.toString()
    }

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }

    /**
     * The parentheses keep the lines that start with + in one expression, e.g.
     * CaptionsToggleEvent{isToggleOff=true, currentPositionSecs=5}.
     */
    override fun toString(): String {
        return ("CaptionsToggleEvent{"
                + "isToggleOff=" + isToggleOff
                + ", currentPositionSecs=" + currentPositionSecs
                + '}')
    }

}
