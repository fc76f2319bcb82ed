/*
 * A telemetry event for a move to the playlist item at newIndex, with that item's nullable media
 * and break items. Its reportTo leaves the collector untouched.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

/**
 * The player moved to another item of its playlist.
 */
class ContentChangedEvent(
    val newIndex: Int,
    mediaItem: MediaItem<*, *, *, *, *, *>?,
    breakItem: BreakItem?
) : TelemetryEventWithMediaItem(mediaItem, breakItem) {
    override fun getEventName(): String = TelemetryEventType.CONTENT_CHANGED.toString()

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }
}
