/*
 * Records a change of audio-stream language during playback as a telemetry event. It keeps the old
 * and new language strings and the playback position in seconds, takes its name from UiEventType,
 * and toString prints all three, e.g. oldLanguage='en', newLanguage='fr', currentPositionSecs=42.
 */
package com.dratemex.mobile.client.android.analytics.events.playerui

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent

class AudioStreamLanguageChangeEvent(
    val currentPositionSecs: Long,
    private val oldLanguage: String,
    private val newLanguage: String,
) : TelemetryEvent() {
    override fun getEventName(): String {
        return UiEventType.AUDIO_STREAM_LANGUAGE_CHANGE.toString()
    }

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }

    override fun toString(): String {
        return "AudioStreamLanguageChangeEvent{" +
                "oldLanguage='" + oldLanguage + '\'' +
                ", newLanguage='" + newLanguage + '\'' +
                ", currentPositionSecs=" + currentPositionSecs +
                '}'
    }
}
