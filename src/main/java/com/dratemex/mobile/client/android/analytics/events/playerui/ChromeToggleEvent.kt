/*
 * Records a toggle of the player chrome as a telemetry event that stores only the playback
 * position in seconds.
 */
package com.dratemex.mobile.client.android.analytics.events.playerui

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent

class ChromeToggleEvent(
    val currentPositionSecs: Long
) : TelemetryEvent() {
    override fun getEventName(): String {
        return UiEventType.CHROME_TOGGLE.toString()
    }

    override fun reportTo(analyticsCollector: AnalyticsCollector) {

    }

    /**
     * isChromeHidden is printed as the literal false, since the event keeps no hidden state of its
     * own.
     */
    override fun toString(): String {
        return "ChromeToggleEvent{" +
                "isChromeHidden=" + false +
                ", currentPositionSecs=" + currentPositionSecs +
                '}'
    }

}
