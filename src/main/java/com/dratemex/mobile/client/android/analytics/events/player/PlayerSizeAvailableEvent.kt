package com.dratemex.mobile.client.android.analytics.events.player

/**
 * The size of the player view became known.
 */
class PlayerSizeAvailableEvent() : TelemetryEvent() {
    var width: Int = 0
    var height: Int = 0

    override fun getEventName(): String = TelemetryEventType.PLAYER_SIZE_AVAILABLE.toString()

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }
}
