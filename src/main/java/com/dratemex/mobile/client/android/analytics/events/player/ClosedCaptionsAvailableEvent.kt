package com.dratemex.mobile.client.android.analytics.events.player

/**
 * Whether the playing item has closed captions.
 */
class ClosedCaptionsAvailableEvent(val available: Boolean) : TelemetryEvent() {
    override fun getEventName(): String = TelemetryEventType.CLOSED_CAPTION_AVAILABLE_EVENT.toString()

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }
}
