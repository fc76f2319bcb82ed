/*
 * Marks a user's intent to play, handing the optional media and break items to
 * TelemetryEventWithMediaItem; reportTo does nothing, so the event supplies only its name and its
 * text form.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class UserIntentToPlayEvent(mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?) : TelemetryEventWithMediaItem(mediaItem, breakItem) {

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        // Nothing is reported for this event.
    }

    override fun getEventName(): String {
        return TelemetryEventType.USER_INTENT_TO_PLAY.toString()
    }

    override fun toString(): String {
        // The parent's text comes first, followed by both items.
        return super.toString() + " mediaItem = " + mediaItem + ", breakItem= " + breakItem
    }
}
