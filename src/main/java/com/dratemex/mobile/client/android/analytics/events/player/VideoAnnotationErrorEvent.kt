/*
 * Carries an annotation failure as an error code and message, tagged with the annotation type and
 * id. The media item and SapiBreakItem are passed to TelemetryEventWithMediaItem, and reportTo
 * sends nothing to the collector.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem

class VideoAnnotationErrorEvent(val errorCode: String, val errorString: String,
                                mediaItemStar: MediaItem<*, *, *, *, *, *>, breakItem: SapiBreakItem, val annotationType: String,
                                val annotationId: Int) : TelemetryEventWithMediaItem(mediaItemStar, breakItem) {
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        // Nothing is reported for this event.
    }

    override fun getEventName(): String {
        return TelemetryEventType.VIDEO_ANNOTATION_ERROR_EVENT.toString()
    }
}
