/*
 * A bare event with no fields and no media item that only names itself WEBVIEW_CREATED_EVENT and
 * reports nothing.
 */
package com.dratemex.mobile.client.android.analytics.events.player

class VideoAnnotationWebViewCreatedEvent : TelemetryEvent() {
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        // Nothing is reported for this event.
    }

    override fun getEventName(): String {
        return TelemetryEventType.WEBVIEW_CREATED_EVENT.toString()
    }
}
