package com.dratemex.mobile.client.android.analytics.events.player

/**
 * An ad event to show on the debug overlay.
 */
class OPSSAdsDebugEvent(val adsEvenetname: String) : TelemetryEvent() {
    override fun getEventName(): String = TelemetryEventType.OPSS.toString()

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }
}
