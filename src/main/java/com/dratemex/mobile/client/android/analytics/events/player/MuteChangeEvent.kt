package com.dratemex.mobile.client.android.analytics.events.player

/**
 * The player was muted or unmuted, at the given position in seconds.
 */
class MuteChangeEvent(val positionSeconds: Long, val muted: Boolean) : TelemetryEvent() {
    override fun getEventName(): String = TelemetryEventType.MUTE_CHANGE.toString()

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }
}
