/*
 * Carries the time a player was requested and names itself "player_requested".
 */
package com.dratemex.mobile.client.android.analytics.events.player

class PlayerRequestedEvent(
        val requestedTimeMs: Long
) : TelemetryEvent() {
    override fun getEventName(): String {
        return TelemetryEventType.PLAYER_REQUESTED.toString()
    }
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }

    /**
     * With requestedTimeMs 10 this gives "PlayerRequestedEvent{requestedTimeMs=10 } " plus the
     * parent's text.
     */
    override fun toString(): String {
        return "PlayerRequestedEvent{" +
                "requestedTimeMs=" + requestedTimeMs +
                " } " +
                super.toString()
    }
}
