/*
 * Records a tap on the captions-settings deep link as a telemetry event that holds no fields, so
 * only its UiEventType name tells it apart.
 */
package com.dratemex.mobile.client.android.analytics.events.playerui

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent

class CaptionsSettingsDeepLinkTapEvent : TelemetryEvent() {
    override fun getEventName(): String {
        return UiEventType.CAPTIONS_SETTINGS_DEEP_LINK_TAP.toString()
    }

    override fun reportTo(analyticsCollector: AnalyticsCollector) {

    }

    /**
     * The position is printed as the literal 0 because the event stores no playback position.
     */
    override fun toString(): String {
        return "CaptionsSettingsDeepLinkTapEvent{" +
                "currentPositionSecs=" + 0 +
                '}'
    }

}
