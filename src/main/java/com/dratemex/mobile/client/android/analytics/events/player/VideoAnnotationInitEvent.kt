/*
 * Records annotation setup with the annotation id and type, an app context string and the playback
 * time. The media item and SapiBreakItem are forwarded to TelemetryEventWithMediaItem, and nothing
 * reaches the collector.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem

class VideoAnnotationInitEvent(val annotationId: Int, val appContext: String, mediaItemStar: MediaItem<*, *, *, *, *, *>,
                               breakItem: SapiBreakItem, val annotationType: String,
                               val playbackTime: Int) : TelemetryEventWithMediaItem(mediaItemStar, breakItem) {
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        // Nothing is reported for this event.
    }

    override fun getEventName(): String {
        return TelemetryEventType.VIDEO_ANNOTATION_INIT_EVENT.toString()
    }
}
