package com.dratemex.mobile.client.android.analytics.events.player

/**
 * An Open Measurement ad telemetry event (the "om_ad_event" type). It holds no data of its own:
 * its name, the ad state and the base fields (the video session) identify it.
 */
class OMAdTelemetryEvent : TelemetryEvent() {

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        // no op
    }

    override fun getEventName() = TelemetryEventType.OM_AD_EVENT.toString()
}
