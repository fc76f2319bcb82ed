package com.dratemex.mobile.client.android.analytics.events.player

/**
 * Carries no fields of its own. Only the VIDEO_ABR name identifies it, and the collector receives
 * nothing.
 */
class VideoAbrEvent : TelemetryEvent() {
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        // Nothing is reported for this event.
    }

    override fun getEventName(): String {
        return TelemetryEventType.VIDEO_ABR.toString()
    }

    // This event has no text form and yields null.
    override fun toString(): String {
        return uncheckedNull()
    }
}

@Suppress("UNCHECKED_CAST")
private fun <T> uncheckedNull(): T = null as T
