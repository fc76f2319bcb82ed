/*
 * Records a click on a video annotation, holding the annotation id, action and click data plus the
 * shared annotation parameters. Non-null media and break items go to TelemetryEventWithMediaItem,
 * and nothing is reported to the collector.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class VideoAnnotationClickEvent(val annotationId: Int, val annotationAction: String, val annotationClickData: String, mediaItem: MediaItem<*, *, *, *, *, *>,
                                breakItem: BreakItem,
                                val videoAnnotationCommonParams: VideoAnnotationCommonParams) : TelemetryEventWithMediaItem(mediaItem, breakItem) {
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        // Nothing is reported for this event.
    }

    override fun getEventName(): String {
        return TelemetryEventType.VIDEO_ANNOTATION_CLICK_EVENT.toString()
    }
}
