/*
 * Signals that playback is under way for the given media item and break item, which may be null.
 * reportTo hands the event to analyticsCollector.onPlaying, which can read both items through the
 * getters of TelemetryEventWithMediaItem.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class PlayingEvent(mediaItem: MediaItem<*, *, *, *, *, *>?, currentBreakItem:BreakItem?)
    : TelemetryEventWithMediaItem(mediaItem, currentBreakItem) {
    override fun getEventName(): String {
        return TelemetryEventType.PLAYING.toString()
    }

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.onPlaying(this)
    }

    /**
     * The class adds no fields, so its braces stay empty before the parent's text.
     */
    override fun toString(): String {
        return "PlayingEvent{} " + super.toString()
    }
}
