/*
 * Incomplete-playback event whose constructor requires both a media item and a break item to be
 * non-null. reportTo forwards nothing, so the collector receives nothing through that call.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class VideoIncompleteWithBreakItemEvent(
    mediaItem: MediaItem<*, *, *, *, *, *>,
    breakItem: BreakItem,
    val playbackExitTimeMs: Long
) : TelemetryEventWithMediaItem(mediaItem, breakItem) {

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        // no op
    }

    override fun getEventName() = TelemetryEventType.VIDEO_INCOMPLETE_WITH_BREAK_ITEM.toString()

    /**
     * The printed label reads VideoIncompleteEventWithBreakItem, not the class name, so log
     * searches must use that label.
     */
    override fun toString(): String {
        return "VideoIncompleteEventWithBreakItem{" +
            "playbackExitTimeMs=" + playbackExitTimeMs + " " + "} " + super.toString()
    }
}
