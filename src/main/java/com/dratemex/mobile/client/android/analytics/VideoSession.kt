package com.dratemex.mobile.client.android.analytics

import android.os.Parcelable
import java.util.UUID
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * The analytics state of one media item's playback within a player session: what has been sent,
 * timings, and the playing, buffering and seeking flags that the telemetry decorator keeps.
 */
@Parcelize
class VideoSession(
    @JvmField var sessionId: String = UUID.randomUUID().toString(),
    var sessionNumber: Int = 0,
    var isActive: Boolean = false,
    var isAutoplay: Boolean = false,
    var isPlaying: Boolean = false,
    var isAdPlaying: Boolean = false,
    var isBuffering: Boolean = false,
    var isInSeek: Boolean = false,
    var seekPending: Boolean = false,
    var seekBuffered: Boolean = false,
    var seekCompletedClean: Boolean = false,
    var seekCompletedPos: Long = 0L,
    var hasError: Boolean = false,
    var clickLabel: String? = null,
    var playAction: String? = null,
    var experienceMode: String? = null,
    var experienceName: String? = null,
    var volume: Float = 1f,
    var viewPercentVisible: Float = 0f,
    var closedCaptionsEnabled: Boolean = false,
    var closedCaptionsAvailable: Boolean = false,
    var requestTimeMs: Long = -1L,
    var loadTimeStartMs: Long = -1L,
    var playRequestedTimeMs: Long = -1L,
    var videoStartedTimeMs: Long = -1L,
    var startTimeMs: Long = -1L,
    var timeToStartMs: Long = -1L,
    var currentPositionMs: Long = 0L,
    var durationWatchedSecs: Long = 0L,
    var bufferStartMs: Long = 0L,
    var bufferDurationMs: Long = 0L,
    var totalBufferMs: Long = 0L,
    var seekBufferStartMs: Long = 0L,
    var videoStartState: VideoStartState = VideoStartState.VIDEO_START_NOT_SENT,
    var adStartState: AdStartState = AdStartState.AD_START_NOT_SENT,
    var adCompletedState: AdCompletedState = AdCompletedState.AD_COMPLETED_NOT_SENT,
    var isAudible: Boolean = true,
    var isMuted: Boolean = false,
    /** Progress ticks counted in an ad break, in content, and in unmuted content; -1 unset. */
    var playingSegments: Int = -1,
    var pausedCount: Int = -1,
    var unmutedSegments: Int = -1
) : Parcelable {

    val id: String get() = sessionId

    /** How long the last buffering lasted, in ms. */
    val bufferLength: Long get() = bufferDurationMs

    var videoSessionId: String
        get() = sessionId
        set(value) { sessionId = value }

    /** The playhead in whole seconds, from the last progress position. */
    val playheadPosition: Int get() = (currentPositionMs / 1000).toInt()

    /** The video's length in seconds, as the last progress event gave it; 0 unknown. */
    @IgnoredOnParcel
    var totalDuration: Long = 0L

    /** Seconds of ads within the playhead (server-stitched ad time); 0 while none is known. */
    @IgnoredOnParcel
    var totalAdDuration: Int = 0

    /** The content position (playhead less ad time) at the last ad telemetry, its jump since the one before. */
    @IgnoredOnParcel
    var lastContentPosition: Int = 0
    @IgnoredOnParcel
    var contentPosition: Int = 0
    @IgnoredOnParcel
    var contentPositionJump: Int = 0

    /** The order id of the ad being measured, where one is known. */
    @IgnoredOnParcel
    var adOrderId: String? = null

    /** Seconds since the video started (0 before it starts). */
    val sessionDuration: Long
        get() = if (videoStartedTimeMs < 0) 0L else (android.os.SystemClock.elapsedRealtime() - videoStartedTimeMs) / 1000

    /** The playhead (s) and the time (ms, the telemetry clock) of the last video error. */
    @IgnoredOnParcel
    var errorPlayhead: Long = 0L
    @IgnoredOnParcel
    var errorTimeMs: Long = 0L

    /** The last warning and the last OM ad event reported for this video. */
    @IgnoredOnParcel
    var lastWarnEvent: com.dratemex.mobile.client.android.analytics.events.player.VideoWarnEvent? = null
    @IgnoredOnParcel
    var omAdTelemetryEvent: com.dratemex.mobile.client.android.analytics.events.player.OMAdTelemetryEvent? = null

    /** Whether the video's start was announced: not sent, being sent, sent. */
    enum class VideoStartState {
        VIDEO_START_NOT_SENT, VIDEO_START_SENDING, VIDEO_START_SENT;

        fun next(): VideoStartState = values()[minOf(ordinal + 1, values().size - 1)]
    }

    /** Whether the ad's start was announced: not sent, being sent, sent. */
    enum class AdStartState {
        AD_START_NOT_SENT, AD_START_SENDING, AD_START_SENT;

        fun next(): AdStartState = values()[minOf(ordinal + 1, values().size - 1)]
    }

    /** Whether the ad's completion was announced: not sent, being sent, sent. */
    enum class AdCompletedState {
        AD_COMPLETED_NOT_SENT, AD_COMPLETED_SENDING, AD_COMPLETED_SENT;

        fun next(): AdCompletedState = values()[minOf(ordinal + 1, values().size - 1)]
    }
}
