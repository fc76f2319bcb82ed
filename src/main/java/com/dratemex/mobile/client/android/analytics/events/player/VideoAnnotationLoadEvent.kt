/*
 * Records an annotation load with the handler URL and the annotation type and id, forwarding the
 * media item and SapiBreakItem to TelemetryEventWithMediaItem; reportTo leaves the collector
 * untouched.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem

class VideoAnnotationLoadEvent(val handlerUrl: String, mediaItemStar: MediaItem<*, *, *, *, *, *>, breakItem: SapiBreakItem,
                               val annotationType: String, val annotationId: Int) : TelemetryEventWithMediaItem(mediaItemStar, breakItem) {
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        // Nothing is reported for this event.
    }

    override fun getEventName(): String {
        return TelemetryEventType.VIDEO_ANNOTATION_LOAD_EVENT.toString()
    }
}
