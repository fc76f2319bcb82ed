/*
 * OM counterpart of the volume event, carrying no data, and reportTo does nothing. toString reuses
 * the VolumeChangedEvent label with zero values, so only getEventName tells the two apart.
 */
package com.dratemex.mobile.client.android.analytics.events.player

class VolumeChangedEventForOMEvent : TelemetryEvent() {

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        // no op
    }

    override fun getEventName() = TelemetryEventType.VOLUME_CHANGE_OM.toString()

    override fun toString(): String {
        return "VolumeChangedEvent{" +
                "currentPositionMs=" + 0 +
                ", volumeBegin=" + 0.0f +
                ", volumeEnd=" + 0.0f +
                '}' + super.toString()
    }

}
