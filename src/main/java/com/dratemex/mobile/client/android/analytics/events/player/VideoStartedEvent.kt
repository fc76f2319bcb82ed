/*
 * Marks playback start for an optional media item or break, with start, buffer, end and playback
 * times and an optional session id. reportTo does nothing. clickLabel is mutable and starts null,
 * so it can be set after construction.
 */
package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

class VideoStartedEvent(
    mediaItem: MediaItem<*, *, *, *, *, *>?,
    breakItem: BreakItem?,
    private val startTimeMs: Long,
    private val bufferTimeMs: Long,
    private val endTimeMs: Long,
    private val playbackTimeMs: Long,
    private val sessionId: String?,
) : TelemetryEventWithMediaItem(mediaItem, breakItem) {

    override fun reportTo(analyticsCollector: AnalyticsCollector) {
        // no op
    }

    override fun getEventName() = TelemetryEventType.VIDEO_STARTED.toString()

    /** How the user started the video, when known ("click", "autoplay"). */
    var clickLabel: String? = null

    /**
     * These getters expose three of the private constructor values. Buffer time and session id
     * have no getter.
     */
    fun getStartTimeMs() = startTimeMs
    fun getEndTimeMs() = endTimeMs
    fun getPlaybackTimeMs() = playbackTimeMs
}
