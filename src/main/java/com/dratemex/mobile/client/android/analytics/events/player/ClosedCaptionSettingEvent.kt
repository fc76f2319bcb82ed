package com.dratemex.mobile.client.android.analytics.events.player

/**
 * Whether the user has closed captions on.
 */
class ClosedCaptionSettingEvent(val enabled: Boolean) : TelemetryEvent() {
    override fun getEventName(): String = TelemetryEventType.CLOSED_CAPTION_SETTING_EVENT.toString()

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }
}
