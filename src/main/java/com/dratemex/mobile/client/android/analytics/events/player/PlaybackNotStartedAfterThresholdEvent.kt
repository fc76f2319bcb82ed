/*
 * A data-free event named "playback_not_started_after_threshold" by its TelemetryEventType entry,
 * which is not flagged as sendable during ads.
 */
package com.dratemex.mobile.client.android.analytics.events.player

class PlaybackNotStartedAfterThresholdEvent : TelemetryEvent() {
    override fun getEventName(): String {
        return TelemetryEventType.PLAYBACK_NOT_STARTED_AFTER_THRESHOLD.toString()
    }
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }
}
