/*
 * Records playback leaving an annotation, with its id, the playback time, a duration in
 * milliseconds and the shared parameters. Like the enter event, it takes a SapiMediaItem with the
 * SapiBreakItem, and it reports nothing.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiBreakItem
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem

class VideoAnnotationExitEvent(val annotationId: Int, val playbackTime: Int, val durationMs: Int,
                               mediaItemStar: SapiMediaItem, breakItem: SapiBreakItem,
                               val videoAnnotationCommonParams: VideoAnnotationCommonParams) : TelemetryEventWithMediaItem(mediaItemStar, breakItem) {
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        // Nothing is reported for this event.
    }

    override fun getEventName(): String {
        return TelemetryEventType.VIDEO_ANNOTATION_EXIT_EVENT.toString()
    }
}
