/*
 * Marks the start of preparing an optional media item or break. It adds no fields, reportTo does
 * nothing, and with no toString override the superclass text is what gets printed.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class VideoPreparingEvent(mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?) :
    TelemetryEventWithMediaItem(mediaItem, breakItem) {
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        // no op
    }

    override fun getEventName() = TelemetryEventType.VIDEO_PREPARING.toString()
}
