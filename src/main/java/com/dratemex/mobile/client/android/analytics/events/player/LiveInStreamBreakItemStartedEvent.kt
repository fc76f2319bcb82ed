/*
 * A telemetry event for the start of a live in-stream break, carrying the volume and playhead at
 * the cue's entry. The break is given to the base class and kept typed, and reportTo calls the
 * collector's started callback.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.LiveInStreamBreakItem

/** A live in-stream break began, with the player's volume and playhead at its cue's entry. */
class LiveInStreamBreakItemStartedEvent(
    mediaItem: MediaItem<*, *, *, *, *, *>,
    val liveInStreamBreakItem: LiveInStreamBreakItem,
    val volume: Float,
    val startOffset: Long
) : TelemetryEventWithMediaItem(mediaItem, liveInStreamBreakItem) {

    /**
     * Reads the base class's media item, and it is false when that item is null.
     */
    val isLive: Boolean get() = mediaItem?.isLive == true

    override fun getEventName() = TelemetryEventType.LIVE_IN_STREAM_BREAK_ITEM_STARTED.toString()

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.onLiveInStreamBreakItemStarted(this)
    }
}
