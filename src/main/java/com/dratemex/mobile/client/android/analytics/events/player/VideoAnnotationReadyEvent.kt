/*
 * Marks an annotation as ready, holding its type and id. It has the same fields as the done event,
 * differs only in its name VIDEO_ANNOTATION_READY_EVENT, and reports nothing.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem

class VideoAnnotationReadyEvent(mediaItemStar: MediaItem<*, *, *, *, *, *>, breakItem: SapiBreakItem, val annotationType: String, val annotationId: Int) : TelemetryEventWithMediaItem(mediaItemStar, breakItem) {
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        // Nothing is reported for this event.
    }

    override fun getEventName(): String {
        return TelemetryEventType.VIDEO_ANNOTATION_READY_EVENT.toString()
    }
}
