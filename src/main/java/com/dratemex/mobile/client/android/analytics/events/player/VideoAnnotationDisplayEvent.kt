/*
 * Records that an annotation was shown, with its id, its display time in milliseconds, the display
 * outcome and the shared parameters. The media item is kept as its own property, mediaItemStar,
 * and is also passed with the SapiBreakItem to TelemetryEventWithMediaItem.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem

class VideoAnnotationDisplayEvent(val annotationId: Int, val displayTimeMs: Int, val videoAnnotationDisplayParams: VideoAnnotationDisplayParams,
                                  val mediaItemStar: MediaItem<*, *, *, *, *, *>, breakItem: SapiBreakItem, val videoAnnotationCommonParams: VideoAnnotationCommonParams) : TelemetryEventWithMediaItem(mediaItemStar, breakItem) {
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        // Nothing is reported for this event.
    }

    override fun getEventName(): String {
        return TelemetryEventType.VIDEO_ANNOTATION_DISPLAY_EVENT.toString()
    }
}
