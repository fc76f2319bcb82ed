/*
 * Telemetry event marking the start of buffering. reportTo does nothing, and the name comes from
 * BUFFER_START.
 */
package com.dratemex.mobile.client.android.analytics.events.player

class BufferStartEvent : TelemetryEvent() {
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }

    override fun getEventName(): String {
        return TelemetryEventType.BUFFER_START.toString()
    }
}
