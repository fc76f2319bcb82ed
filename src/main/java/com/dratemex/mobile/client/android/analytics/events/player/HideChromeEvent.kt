package com.dratemex.mobile.client.android.analytics.events.player

/**
 * The player controls are to be hidden.
 */
class HideChromeEvent() : TelemetryEvent() {
    override fun getEventName(): String = TelemetryEventType.HIDE_CHROME.toString()

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }
}
