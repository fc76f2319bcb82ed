/*
 * A telemetry event for leaving a live in-stream break's cue. The break is given to the base class
 * and also kept typed, and reportTo calls the collector's ended callback with the event.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.LiveInStreamBreakItem

/** A live in-stream break's cue was left. */
class LiveInStreamBreakItemEndedEvent(mediaItem: MediaItem<*, *, *, *, *, *>, val liveInStreamBreakItem: LiveInStreamBreakItem) :
    TelemetryEventWithMediaItem(mediaItem, liveInStreamBreakItem) {

    override fun getEventName() = TelemetryEventType.LIVE_IN_STREAM_BREAK_ITEM_ENDED.toString()

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.onLiveInStreamBreakItemEnded(this)
    }
}
