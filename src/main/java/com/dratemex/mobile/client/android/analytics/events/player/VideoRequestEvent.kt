/*
 * Records a request for a non-null media item, with a request count and an optional break.
 * reportTo forwards nothing to the collector.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class VideoRequestEvent(
    val requestCount: Int,
    mediaItem: MediaItem<*, *, *, *, *, *>,
    breakItem: BreakItem?
) : TelemetryEventWithMediaItem(mediaItem, breakItem) {

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        // no op
    }

    override fun getEventName() = TelemetryEventType.VIDEO_REQUEST.toString()

    /**
     * Prints the media item itself before the superclass text. requestCount is not included.
     */
    override fun toString(): String {
        return "VideoRequestEvent{" +
            "mediaItem=" + this.mediaItem +
            " } " + super.toString()
    }
}
