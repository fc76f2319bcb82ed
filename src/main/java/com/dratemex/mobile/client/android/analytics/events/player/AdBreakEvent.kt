/*
 * Ad-break telemetry event with no media or break item. Its constructor is protected and reportTo
 * does nothing.
 */
package com.dratemex.mobile.client.android.analytics.events.player

class AdBreakEvent protected constructor() : TelemetryEventWithMediaItem(null, null) {
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }

    override fun getEventName(): String {
        return TelemetryEventType.AD_BREAK_EVENT.toString()
    }
}
