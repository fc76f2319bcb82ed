/*
 * A play request event that holds the request time; its name, "play_requested", is flagged as
 * sendable while an ad plays.
 */
package com.dratemex.mobile.client.android.analytics.events.player

class PlayRequestedEvent(
        val requestedTimeMs: Long
): TelemetryEvent() {
    override fun getEventName(): String {
        return TelemetryEventType.PLAY_REQUESTED.toString()
    }
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }

    /**
     * With requestedTimeMs 200 this gives "PlayRequestedEvent{requestedTimeMs=200 } " plus the
     * parent's text.
     */
    override fun toString(): String {
        return "PlayRequestedEvent{" +
                "requestedTimeMs=" + requestedTimeMs +
                " } " +
                super.toString()
    }
}
