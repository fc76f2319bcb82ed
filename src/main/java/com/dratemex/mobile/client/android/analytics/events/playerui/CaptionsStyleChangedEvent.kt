/*
 * Records a change of caption style as a telemetry event, carrying the user's style name and the
 * playback position in seconds, named through UiEventType.CAPTIONS_STYLE_CHANGE.
 */
package com.dratemex.mobile.client.android.analytics.events.playerui

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent

class CaptionsStyleChangedEvent(
    val userStyleName: String,
    val currentPositionSecs: Long,
) : TelemetryEvent() {
    override fun getEventName(): String {
        return UiEventType.CAPTIONS_STYLE_CHANGE.toString()
    }

    override fun reportTo(analyticsCollector: AnalyticsCollector) {

    }

    /**
     * Appends to one StringBuilder, e.g. style "Large" at 30 s gives
     * CaptionsStyleChangedEvent{userStyleName='Large', currentPositionSecs=30}.
     */
    override fun toString(): String {
        val builder = StringBuilder("CaptionsStyleChangedEvent{")
        builder.append("userStyleName='").append(userStyleName).append('\'')
        builder.append(", currentPositionSecs=").append(currentPositionSecs)
        builder.append('}')
        return builder.toString()
    }
}
