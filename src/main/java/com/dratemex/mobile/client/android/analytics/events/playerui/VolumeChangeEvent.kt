package com.dratemex.mobile.client.android.analytics.events.playerui

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent

/**
 * Event sent when the user adjusts the volume
 * @param volumeBegin Volume start value.
 * @param volumeEnd Volume end value.
 * @param currentPositionSecs player position (in seconds).
 */
class VolumeChangeEvent(val volumeBegin: Int, val volumeEnd: Int, val currentPositionSecs: Long) : TelemetryEvent() {
    /**
     * Double dispatch: the collector picks its handler from the concrete event type, so each new
     * event type needs its own collector method.
     */
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.onVolumeChangeEvent(this)
    }

    /**
     * Event name comes from the enum's toString, giving "ui_cv" rather than "VOLUME_CHANGE".
     */
    override fun getEventName() = UiEventType.VOLUME_CHANGE.toString()

    override fun toString(): String {
        return "VolumeChangeEvent{" +
            "volumeBegin=" + volumeBegin +
            ", volumeEnd=" + volumeEnd +
            ", currentPositionSecs=" + currentPositionSecs +
            '}'
    }
}
