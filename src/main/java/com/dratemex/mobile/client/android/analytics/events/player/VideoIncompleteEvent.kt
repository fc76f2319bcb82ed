/*
 * Records that playback of an optional media item or break was left early, with the exit time in
 * milliseconds and the event source, and forwards it to the collector's onVideoIncomplete.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class VideoIncompleteEvent(
        mediaItem: MediaItem<*, *, *, *, *, *>?,
        breakItem: BreakItem?,
        val playbackExitTimeMs: Long,
        val eventSourceType: EventSourceType
) : TelemetryEventWithMediaItem(mediaItem, breakItem) {

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.onVideoIncomplete(this)
    }

    override fun getEventName() = TelemetryEventType.VIDEO_INCOMPLETE.toString()

    /**
     * Of this class's own fields, only playbackExitTimeMs is printed. eventSourceType is left out,
     * and the superclass text follows.
     */
    override fun toString(): String {
        return "VideoIncompleteEvent{" +
            "playbackExitTimeMs=$playbackExitTimeMs " +
            "} " + super.toString()
    }
}
