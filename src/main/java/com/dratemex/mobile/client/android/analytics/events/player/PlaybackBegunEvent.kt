/*
 * Marks the start of playback and holds no fields; getEventName returns "playback_begun".
 */
package com.dratemex.mobile.client.android.analytics.events.player

class PlaybackBegunEvent : TelemetryEvent() {
    override fun getEventName(): String {
        return TelemetryEventType.PLAYBACK_BEGUN.toString()
    }
    override fun reportTo(collector: AnalyticsCollector) {

    }
}
