/*
 * Base class for telemetry events about a live in-stream break item. It requires a non-null media
 * item and break item and redeclares both as non-null properties. Its toString wraps them,
 * together with the session id, in a LiveInStreamAnalyticsPayload and puts that before the
 * parent's string.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.LiveInStreamAnalyticsPayload
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.AbstractLiveInStreamBreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.liveinstream.LiveInStreamBreakItem

abstract class AbstractLiveInStreamBreakItemEvent(mediaItem: MediaItem<*, *, *, *, *, *>, liveInStreamBreakItem: LiveInStreamBreakItem) :
    TelemetryEventWithMediaItem(mediaItem, liveInStreamBreakItem) {
    val liveInStreamBreakItem: LiveInStreamBreakItem = liveInStreamBreakItem
    /**
     * Overriding with a non-null type lets subclasses read mediaItem without null checks, which
     * the parent's nullable constructor argument does not allow.
     */
    override val mediaItem: MediaItem<*, *, *, *, *, *> = mediaItem

    override fun toString(): String {
        // Without a video session, the literal text {VideoSession==null} is used instead of an id.
        // The cast requires the break item to be an AbstractLiveInStreamBreakItem.
        val liveInStreamAnalyticsPayload: LiveInStreamAnalyticsPayload = LiveInStreamAnalyticsPayload(
            mediaItem,
            liveInStreamBreakItem as AbstractLiveInStreamBreakItem,
            if (videoSession == null) "{VideoSession==null}" else videoSession!!.id!!
        )
        return (
                "AbstractLiveInStreamBreakItemEvent{" +
                        "{customReferenceData= " + liveInStreamAnalyticsPayload +
                        "liveInStreamBreakItem=" + liveInStreamBreakItem +
                        "} " + super.toString()
                )
    }
}
