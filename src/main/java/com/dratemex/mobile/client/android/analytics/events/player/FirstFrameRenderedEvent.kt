/*
 * A telemetry event for the first drawn frame, carrying the content duration in ms and nullable
 * media and break items. Its reportTo does nothing, so collectors never get it through reportTo.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

/**
 * The first video frame was drawn.
 */
class FirstFrameRenderedEvent(
    mediaItem: MediaItem<*, *, *, *, *, *>?,
    breakItem: BreakItem?,
    val contentDurationMs: Long
) : TelemetryEventWithMediaItem(mediaItem, breakItem) {
    override fun getEventName(): String = TelemetryEventType.FIRSTFRAME_RENDERED.toString()

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }
}
