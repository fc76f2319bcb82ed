/*
 * Wraps a player error (code, message and a fatal flag) for an optional media item or ad break and
 * hands it to the analytics collector through onVideoError.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

/**
 * The class is open but every override is final, so subclasses can add data but cannot change how
 * the event is reported, named or printed.
 */
open class VideoErrorEvent(
    mediaItem: MediaItem<*, *, *, *, *, *>?,
    breakItem: BreakItem?,
    val errorCode: String,
    val errorString: String,
    val isFatal: Boolean
) : TelemetryEventWithMediaItem(mediaItem, breakItem) {

    final override fun reportTo(analyticsCollector: AnalyticsCollector) = analyticsCollector.onVideoError(this)

    final override fun getEventName() = TelemetryEventType.VIDEO_ERROR.toString()

    /**
     * Quotes the code and the message, then appends the superclass text so the media and break
     * details follow. For example, code "E1" gives errorCode='E1'.
     */
    final override fun toString(): String {
        return "VideoErrorEvent{" +
            "errorCode='" + errorCode + '\'' +
            ", errorString='" + errorString + '\'' +
            ", isFatal=" + isFatal +
            "} " + super.toString()
    }
}
