/*
 * Telemetry event with no media or break item, named from AD_STAGE_REACHED_TB. Its constructor is
 * protected and reportTo does nothing.
 */
package com.dratemex.mobile.client.android.analytics.events.player

class AdSourceSubmittedInfoTelemetryEvent protected constructor() :
    TelemetryEventWithMediaItem(null, null) {
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }

    override fun getEventName(): String {
        return TelemetryEventType.AD_STAGE_REACHED_TB.toString()
    }
}
