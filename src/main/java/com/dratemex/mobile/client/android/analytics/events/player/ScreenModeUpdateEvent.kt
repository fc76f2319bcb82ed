package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.analytics.util.ScreenModeE

/**
 * The screen mode the player is shown in changed.
 */
class ScreenModeUpdateEvent(val screenMode: ScreenModeE) : TelemetryEvent() {
    override fun getEventName(): String = TelemetryEventType.SCREEN_MODE_EVENT.toString()

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.onScreenModeUpdate(this)
    }
}
