/*
 * Marks an annotation as done, holding its type and id alongside the media item and SapiBreakItem
 * given to TelemetryEventWithMediaItem; it reports nothing and only names itself
 * VIDEO_ANNOTATION_DONE_EVENT.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem

class VideoAnnotationDoneEvent(mediaItemStar: MediaItem<*, *, *, *, *, *>, breakItem: SapiBreakItem, val annotationType: String, val annotationId: Int) : TelemetryEventWithMediaItem(mediaItemStar, breakItem) {
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        // Nothing is reported for this event.
    }

    override fun getEventName(): String {
        return TelemetryEventType.VIDEO_ANNOTATION_DONE_EVENT.toString()
    }
}
