/*
 * Carries the player's initialization time as initTime and names itself "player_initialized".
 */
package com.dratemex.mobile.client.android.analytics.events.player

class PlayerInitializedEvent(
    val initTime: Long
) : TelemetryEvent() {
override fun getEventName(): String {
    return TelemetryEventType.PLAYER_INITIALIZED.toString()
}
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }
    /**
     * With initTime 42 this gives "PlayerInitializedEvent{initTime=42 } ", followed by the
     * parent's text.
     */
    override fun toString(): String {
        return "PlayerInitializedEvent{" +
                "initTime=" + initTime +
                " } " +
                super.toString()
    }
}
