/*
 * Carries the time the player finished loading and names itself "player_loaded".
 */
package com.dratemex.mobile.client.android.analytics.events.player

class PlayerLoadedEvent(
        val loadedTimeMs: Long

) : TelemetryEvent() {

    override fun getEventName(): String {
        return TelemetryEventType.PLAYER_LOADED.toString()
    }
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }

    /**
     * With loadedTimeMs 900 this gives "PlayerLoadedEvent{loadedTimeMs=900 } " followed by
     * super.toString().
     */
    override fun toString(): String {
        return "PlayerLoadedEvent{" +
                "loadedTimeMs=" + loadedTimeMs +
                " } " +
                super.toString()
    }
}
