package com.dratemex.mobile.client.android.analytics.events.player

/**
 * A timed metadata cue was read from the stream.
 */
class MetadataCueEvent(val metadata: Any?) : TelemetryEvent() {
    override fun getEventName(): String = TelemetryEventType.METADATA_OUTPUT.toString()

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }
}
