/*
 * Records playback entering an annotation, with its id, the playback time, the start-time
 * parameters and the shared parameters. Unlike the click and display events, it takes a
 * SapiMediaItem rather than a generic MediaItem, and it reports nothing to the collector.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem

class VideoAnnotationEnterEvent(val annotationId: Int, val playbackTime: Int, val videoAnnotationStartTimeParams: VideoAnnotationStartTimeParams,
                                mediaItemStar: SapiMediaItem, breakItem: SapiBreakItem, val videoAnnotationCommonParams: VideoAnnotationCommonParams) : TelemetryEventWithMediaItem(mediaItemStar, breakItem) {
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        // Nothing is reported for this event.
    }

    override fun getEventName(): String {
        return TelemetryEventType.VIDEO_ANNOTATION_ENTER_EVENT.toString()
    }
}
