/*
 * Signals that a video finished, holding the completion time in milliseconds with the optional
 * media and break items, and passes itself to the collector's onVideoCompleted.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class VideoCompletedEvent(mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?, val completedTimeMs: Long) : TelemetryEventWithMediaItem(mediaItem, breakItem) {
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.onVideoCompleted(this)
    }

    override fun getEventName(): String {
        return TelemetryEventType.VIDEO_COMPLETED.toString()
    }

    override fun toString(): String {
        // Follows the same layout as the bitrate event: its own field first, then the parent's
        // text.
        return "VideoCompletedEvent{" +
                "completedTimeMs=" + completedTimeMs +
                " } " + super.toString()
    }
}
