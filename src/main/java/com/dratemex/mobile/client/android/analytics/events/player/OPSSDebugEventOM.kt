/*
 * A telemetry event with no data of its own, named "opss" through TelemetryEventType.OPSS.
 */
package com.dratemex.mobile.client.android.analytics.events.player

class OPSSDebugEventOM : TelemetryEvent() {
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }

    override fun getEventName(): String {
        return TelemetryEventType.OPSS.toString()
    }

    /**
     * Returns the same fixed text, ending in a newline, for every instance.
     */
    override fun toString(): String {
        return "RefData : null : null\n"
    }
}
