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

    // This event's text form is its event name.
    override fun toString(): String {
        return getEventName()
    }
}

@Suppress("UNCHECKED_CAST")
private fun <T> uncheckedNull(): T = null as T
