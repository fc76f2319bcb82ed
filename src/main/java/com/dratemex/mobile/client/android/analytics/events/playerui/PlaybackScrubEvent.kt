/*
 * Records a scrub through the video as a telemetry event. It holds the load time, the scrub start
 * and end positions and the time watched, all in milliseconds, plus a ScrubEventType that tells a
 * seek-bar scrub from a double tap.
 */
package com.dratemex.mobile.client.android.analytics.events.playerui

import com.dratemex.mobile.client.android.analytics.events.player.AnalyticsCollector
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent

class PlaybackScrubEvent(
    val loadTimeMs: Long,
    val scrubBeginMs: Long,
    val scrubEndMs: Long,
    val durationWatchedMs: Long,
    private val scrubEventType: ScrubEventType,
) : TelemetryEvent() {
    private val interactionType = "click"

    override fun getEventName(): String {
        return UiEventType.PLAYBACK_SCRUB.toString()
    }

    override fun reportTo(analyticsCollector: AnalyticsCollector) {

    }

    /**
     * Prints the four millisecond values in constructor order, e.g.
     * PlaybackScrubEvent{loadTimeMs=200, scrubBeginMs=1000, scrubEndMs=5000,
     * durationWatchedMs=900}.
     */
    override fun toString(): String {
        val builder = StringBuilder("PlaybackScrubEvent{")
        builder.append("loadTimeMs=").append(loadTimeMs)
        builder.append(", scrubBeginMs=").append(scrubBeginMs)
        builder.append(", scrubEndMs=").append(scrubEndMs)
        builder.append(", durationWatchedMs=").append(durationWatchedMs)
        builder.append('}')
        return builder.toString()
    }
}
