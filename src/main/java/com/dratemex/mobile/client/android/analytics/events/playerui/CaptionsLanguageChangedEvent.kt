/*
 * Records a change of captions language as a telemetry event, carrying the chosen language string
 * and the playback position in seconds.
 */
package com.dratemex.mobile.client.android.analytics.events.playerui

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent

class CaptionsLanguageChangedEvent(
    val isoLanguage: String,
    val currentPositionSecs: Long,
) : TelemetryEvent() {
    override fun getEventName(): String {
        return UiEventType.CAPTIONS_LANGUAGE_CHANGE.toString()
    }

    override fun reportTo(analyticsCollector: AnalyticsCollector) {

    }

    /**
     * Quotes the language but not the number, e.g. CaptionsLanguageChangedEvent{isoLanguage='en',
     * currentPositionSecs=12}.
     */
    override fun toString(): String {
        return "CaptionsLanguageChangedEvent{" +
                "isoLanguage='" + isoLanguage + '\'' +
                ", currentPositionSecs=" + currentPositionSecs +
                '}'
    }

}
