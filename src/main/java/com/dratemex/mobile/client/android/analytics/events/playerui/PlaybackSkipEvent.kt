/*
 * Records a playback skip as a telemetry event holding the requested skip amount in milliseconds.
 */
package com.dratemex.mobile.client.android.analytics.events.playerui

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent

class PlaybackSkipEvent(val skipAmountMs: Long) : TelemetryEvent() {
    override fun getEventName(): String {
        return UiEventType.PLAYBACK_SKIP.toString()
    }

    override fun reportTo(analyticsCollector: AnalyticsCollector) {

    }

    /**
     * The printed key is skipAmountUserRequestedMS, not the field name, so log searches need that
     * key.
     */
    override fun toString(): String {
        return "PlaybackSkipEvent{" +
                "skipAmountUserRequestedMS=" + skipAmountMs +
                '}'
    }

}
