package com.dratemex.mobile.client.android.analytics.events.player

/**
 * A marker event with no data: the video plays in its own presentation, not in the pop-out.
 */
class NotInPopoutEvent : TelemetryEvent() {
    override fun getEventName(): String {
        return TelemetryEventType.NOT_IN_POPOUT.toString()
    }

    /**
     * Empty, so collectors see it only by name.
     */
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }

    override fun toString(): String {
        return "NotInPopoutEvent{} " + super.toString()
    }
}
