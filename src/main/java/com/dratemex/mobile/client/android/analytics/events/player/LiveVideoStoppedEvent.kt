/*
 * Carries no data; its event name is the string form of the LIVE_VIDEO_STOPPED type constant.
 */
package com.dratemex.mobile.client.android.analytics.events.player

/**
 * A live stream was stopped.
 */
class LiveVideoStoppedEvent() : TelemetryEvent() {
    override fun getEventName(): String = TelemetryEventType.LIVE_VIDEO_STOPPED.toString()

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }
}
