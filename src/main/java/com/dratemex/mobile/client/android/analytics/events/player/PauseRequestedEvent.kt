/*
 * Records a pause request and when it happened, and carries the media item and break item through
 * TelemetryEventWithMediaItem. Its name, "pause_requested", is flagged in TelemetryEventType as
 * sendable while an ad plays.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

/**
 * Either item may be null; both go straight to the parent constructor, which exposes them as
 * currentMediaItem and currentBreakItem.
 */
class PauseRequestedEvent(mediaItem: MediaItem<*, *, *, *, *, *>?, currentBreakItem:BreakItem?, val pausedTimeMs: Long) : TelemetryEventWithMediaItem(mediaItem, currentBreakItem) {
    override fun getEventName(): String {
        return TelemetryEventType.PAUSE_REQUESTED.toString()
    }
    override fun reportTo(analyticsCollector: AnalyticsCollector) {
    }

    /**
     * With pausedTimeMs 1500 this gives "PauseRequestedEvent{pausedTimeMs=1500 } " followed by
     * super.toString().
     */
    override fun toString(): String {
        return "PauseRequestedEvent{" +
                "pausedTimeMs=" + pausedTimeMs +
                " } " +
                super.toString()
    }
}
