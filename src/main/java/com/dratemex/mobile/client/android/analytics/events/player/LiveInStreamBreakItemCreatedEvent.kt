/*
 * A telemetry event for a live in-stream break found in the cues. The break goes to the base class
 * as its break item and is also kept as a typed field, and reportTo calls the collector's created
 * callback.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.LiveInStreamBreakItem

/** A live in-stream break was found in the stream's cues. */
class LiveInStreamBreakItemCreatedEvent(mediaItem: MediaItem<*, *, *, *, *, *>, val liveInStreamBreakItem: LiveInStreamBreakItem) :
    TelemetryEventWithMediaItem(mediaItem, liveInStreamBreakItem) {

    override fun getEventName() = TelemetryEventType.LIVE_IN_STREAM_BREAK_ITEM_CREATED.toString()

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        analyticsCollector.onLiveInStreamBreakItemCreated(this)
    }
}
