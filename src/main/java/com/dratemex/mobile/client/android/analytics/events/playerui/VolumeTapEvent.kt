/*
 * Records a tap on the volume control, with the player position in seconds and whether the player
 * is muted. reportTo passes the event to the collector's onVolumeTapEvent, and getEventName gives
 * the code "ui_tv".
 */
package com.dratemex.mobile.client.android.analytics.events.playerui

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent

class VolumeTapEvent(val currentPositionSecs: Long, val muted: Boolean) : TelemetryEvent() {
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.onVolumeTapEvent(this)
    }

    override fun getEventName() = UiEventType.VOLUME_TAP.toString()

    /**
     * The muted field is labelled isMuted in this text.
     */
    override fun toString(): String {
        return "VolumeTapEvent{" +
            "isMuted=" + muted +
            ", currentPositionSecs=" + currentPositionSecs +
            '}'
    }
}
