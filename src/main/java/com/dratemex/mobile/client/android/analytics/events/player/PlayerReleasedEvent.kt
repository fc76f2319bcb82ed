/*
 * Records when the player was released, under the name "player_released". reportTo passes the
 * event itself to analyticsCollector.onPlayerReleased, where the collector can read
 * releasedTimeMs.
 */
package com.dratemex.mobile.client.android.analytics.events.player

class PlayerReleasedEvent(val releasedTimeMs: Long) : TelemetryEvent() {
    override fun getEventName(): String {
        return TelemetryEventType.PLAYER_RELEASED.toString()
    }
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.onPlayerReleased(this)
    }

    /**
     * Puts the release time before the parent's text, e.g.
     * "PlayerReleasedEvent{releasedTimeMs=5000 } ".
     */
    override fun toString(): String {
        return "PlayerReleasedEvent{" +
                "releasedTimeMs=" + releasedTimeMs +
                " } " +
                super.toString()
    }
}
