/*
 * Carries no data. Its name comes from its event type, and reportTo calls no collector method.
 */
package com.dratemex.mobile.client.android.analytics.events.player

/**
 * The video surface was cleared.
 */
class ClearVideoSurfaceEvent() : TelemetryEvent() {
    override fun getEventName(): String = TelemetryEventType.CLEAR_VIDEO_SURFACE.toString()

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }
}
