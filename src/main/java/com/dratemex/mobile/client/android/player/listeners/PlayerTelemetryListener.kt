/*
 * Turns player, QoS, metrics, play-time, cue and video API callbacks into telemetry events, and
 * posts each one through broadcastTelemetryEvent to the handler as an EventDispatchTask. Along the
 * way it updates the VideoSession and segment container held by the telemetry decorator: buffer,
 * seek and play-time callbacks adjust their counters and timestamps. The playbackBegun and
 * firstFrameRendered flags decide whether buffering is tracked at all, and a seek clears
 * firstFrameRendered until the next rendered frame. telemetry, player and handler are lateinit and
 * must be set before any callback arrives.
 */
package com.dratemex.mobile.client.android.player.listeners

import android.os.Handler
import android.os.SystemClock
import androidx.media3.common.Timeline
import com.dratemex.mobile.client.android.analytics.EventDispatchTask
import com.dratemex.mobile.client.android.analytics.SegmentInfo
import com.dratemex.mobile.client.android.analytics.TelemetryEventDecorator
import com.dratemex.mobile.client.android.analytics.VideoSession
import com.dratemex.mobile.client.android.analytics.events.player.BufferFinishEvent
import com.dratemex.mobile.client.android.analytics.events.player.BufferStartEvent
import com.dratemex.mobile.client.android.analytics.events.player.ContentChangedEvent
import com.dratemex.mobile.client.android.analytics.events.player.EventSourceType
import com.dratemex.mobile.client.android.analytics.events.player.FirstFrameRenderedEvent
import com.dratemex.mobile.client.android.analytics.events.player.MetadataCueEvent
import com.dratemex.mobile.client.android.analytics.events.player.PauseRequestedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayRequestedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlaybackBegunEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayerInitializedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayerLoadedEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayerSizeAvailableEvent
import com.dratemex.mobile.client.android.analytics.events.player.PlayingEvent
import com.dratemex.mobile.client.android.analytics.events.player.SeekCompletedEvent
import com.dratemex.mobile.client.android.analytics.events.player.SeekRequestedEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.analytics.events.player.UserIntentToPlayEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoApiEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoBitrateChangedEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoCompletedEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoErrorEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoIncompleteEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoIncompleteWithBreakItemEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoPreparedEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoPreparingEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoProgressEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoRequestEvent
import com.dratemex.mobile.client.android.analytics.events.player.VideoStalledEvent
import com.dratemex.mobile.client.android.analytics.events.player.VolumeChangedEvent
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.PlayerDimensions
import com.dratemex.mobile.client.android.mediaitemprovider.data.VideoApiFailureData
import com.dratemex.mobile.client.android.mediaitemprovider.data.VideoApiSuccessData
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.error.PlayerError

class PlayerTelemetryListener : PlaybackEventListener, QoSEventListener, PlayerMetricsListener,
    PlayTimeListener, CueListener, VideoAPITelemetryListener {

    /**
     * Holds the current VideoSession, the player session, the segment container and the per-media
     * session map that the callbacks update.
     */
    lateinit var telemetry: TelemetryEventDecorator

    lateinit var player: VDMSPlayerImpl

    /**
     * Set by onPlaybackBegun and never cleared in this class.
     */
    private var playbackBegun = false
    /**
     * Set by onRenderedFirstFrame; onSeekStart clears it while a session is active.
     */
    private var firstFrameRendered = false
    /**
     * Holds the last play-time tick or the last completed seek position.
     */
    @JvmField internal var lastSeekPosition: Long = 0L

    /**
     * Receives every event posted by broadcastTelemetryEvent.
     */
    lateinit var handler: Handler

    /**
     * False when the telemetry has no session or its session is inactive. Callbacks then skip the
     * session bookkeeping but may still broadcast.
     */
    private fun isVideoSessionActive(): Boolean {
        val videoSession = this.telemetry.videoSession
        return videoSession != null && videoSession.isActive
    }

    fun broadcastTelemetryEvent(event: TelemetryEvent) {
        // Only VIDEO_REQUEST events bind a media item to a session before dispatch. Request count
        // 0 reuses the telemetry's current session; any other count creates a new VideoSession.
        // Example: requestCount 2 gives a fresh session numbered 2 with the current wall-clock
        // request time.
        if (TelemetryEventType.VIDEO_REQUEST.toString() == event.eventName) {
            val videoRequestEvent = event as VideoRequestEvent
            lateinit var videoSession: VideoSession
            val videoSessionNumber: Int = videoRequestEvent.requestCount
            if (videoSessionNumber == 0) {
                videoSession = telemetry.videoSession
            } else {
                videoSession = VideoSession()
            }
            videoSession.sessionNumber = videoSessionNumber
            videoSession.requestTimeMs = System.currentTimeMillis()
            // A VIDEO_REQUEST event without a media item throws here, before anything is posted.
            val mediaItem = videoRequestEvent.mediaItem!!
            telemetry.currentMediaItem = mediaItem
            mediaItem.extras.put("videoSessionId", videoSession.sessionId)
            mediaItem.extras.put("playerSessionId", telemetry.playerSession.sessionId)
            // Items without an identifier all fall back to one shared key, so each such item
            // replaces the previous entry.
            telemetry.sessionsByMedia.put(mediaItem.mediaItemIdentifier?.id ?: "", videoSession)
        }

        // Hand the event over to the dispatch handler
        handler.post(EventDispatchTask(2, this, event))
    }

    override fun onAudioChanged(chapterTimeMs: Long, previousGainDb: Float, currentGainDb: Float) {
        // check if muted state
        val muted = (previousGainDb > 0.0001f && currentGainDb < 0.0001f)
        val unmuted = (previousGainDb < 0.0001f && currentGainDb > 0.0001f)


            // The session's audibility flags follow the current gain on every call, even when no
            // media item is set.
            this.telemetry.videoSession.let {
                with (it) {
                    isAudible = !(currentGainDb < 0.0001f)
                    isMuted = currentGainDb < 0.0001f
                }
            }

            // Both events need a current media item; without one, only the session flags change.
            if (player.currentMediaItem != null) {
                broadcastTelemetryEvent(
                    VolumeChangedEvent(
                        player.currentMediaItem,
                        player.currentBreak,
                        chapterTimeMs,
                        previousGainDb,
                        currentGainDb
                    )
                )

                // Crossing the silence threshold also sends a VideoProgressEvent with the current
                // positions; a change between two audible gains sends only VolumeChangedEvent.
                if (muted || unmuted) {
                    // On mute or unmute, fire a progress event
                    broadcastTelemetryEvent(
                        VideoProgressEvent(
                            player.currentMediaItem!!,
                            player.currentBreak,
                            chapterTimeMs,
                            player.contentDuration,
                            player.positionMs,
                            player.playheadPosition,
                            player.bufferedDuration,
                        )
                    )
                }
            }

    }

    override fun onBitRateChanged(chapterTimeMs: Long, bitrate: Long) {
        broadcastTelemetryEvent(VideoBitrateChangedEvent(bitrate, chapterTimeMs))
    }

    override fun onBitRateSample(
        totalRequestTime: Long,
        bytes: Long,
        currentTimeMs: Int,
        downloadTimeMs: Long
    ) {
        // Each sample closes the current segment: it fills the segment, appends it to the list and
        // starts a fresh SegmentInfo. requestTime is elapsed-realtime now minus currentTimeMs; for
        // example, now 10000 and currentTimeMs 9400 give 600.
        var reqDownloadTime: Long = currentTimeMs.toLong()
        telemetry.segmentContainer.let {
            val currentSegment: SegmentInfo = it.currentSegment
            val fbDownloadTime: Long = SystemClock.elapsedRealtime()

            currentSegment.inBytes = 0
            currentSegment.outBytes = bytes
            currentSegment.fbDownloadTime = fbDownloadTime
            currentSegment.reqDownloadTime = reqDownloadTime
            currentSegment.megabytes = downloadTimeMs
            currentSegment.requestTime = fbDownloadTime - reqDownloadTime

            // The filled segment is appended before the field is replaced, so the list keeps it.
            it.segments.add(it.currentSegment)
            it.currentSegment = SegmentInfo()
            it.bytesInSegment = 0L
            it.lastBytes = bytes
            it.lastOffset = downloadTimeMs

        }

    }

    override fun onBufferComplete() {
        telemetry.segmentContainer.let {
            val currentSegment: SegmentInfo = it.currentSegment
            val now: Long = SystemClock.elapsedRealtime()

            // Adds the time since the segmentOffset stamped by onBufferStart, then resets the
            // offset to -1, so a second completion without a new start adds nothing. Example:
            // offset 5000 and now 5800 add 800 to bufferDuration.
            val offset: Long = currentSegment.segmentOffset
            if (offset > 0) {
                currentSegment.bufferDuration += (now - offset)
                currentSegment.bufferCount++
                currentSegment.segmentOffset = -1
            }
        }

        if (isVideoSessionActive()) {
            var videoSession: VideoSession = this.telemetry.videoSession

            // Same gate as onBufferStart; returning here also skips BufferFinishEvent.
            if ((!playbackBegun && !videoSession.isInSeek) || !firstFrameRendered) {
                return
            }

            // Only a buffer period that onBufferStart marked is closed. Otherwise nothing more
            // happens and no event is sent.
            if (!videoSession.isBuffering) {
                return
            }
            videoSession.isBuffering = false

            if (videoSession.isInSeek) {
                val bufferStartMs = SystemClock.elapsedRealtime()
                val seekBufferStartMs = videoSession.seekBufferStartMs

                // Buffering that ends during a seek that has not completed cleanly marks the seek
                // as buffered, which stops onSeekComplete from marking it clean.
                if (!videoSession.seekCompletedClean) {
                    videoSession.seekBuffered = true
                }
            } else {
                val bufferStart = SystemClock.elapsedRealtime()
                // Outside a seek, the buffer length is added to totalBufferMs and bufferStartMs is
                // zeroed. Example: start 2000 and now 3500 add 1500.
                videoSession.bufferDurationMs = bufferStart - videoSession.bufferStartMs
                videoSession.totalBufferMs += videoSession.bufferDurationMs

                videoSession.bufferStartMs = 0L
            }
        }

        broadcastTelemetryEvent(BufferFinishEvent())
    }

    override fun onBufferStart() {
        telemetry.segmentContainer.let {
            val currentSegment: SegmentInfo = it.currentSegment
            // The segment's buffer start is stamped whatever the session state, for
            // onBufferComplete to use.
            currentSegment.segmentOffset = SystemClock.elapsedRealtime()
        }

        if (isVideoSessionActive()) {
            val videoSession: VideoSession = telemetry.videoSession

            // Buffering before the first rendered frame, or before playback has begun outside a
            // seek, is not tracked. The method returns without broadcasting BufferStartEvent.
            if ((!playbackBegun && !videoSession.isInSeek) || !firstFrameRendered) {
                return
            }

            videoSession.isBuffering = true
            val bufferStart = SystemClock.elapsedRealtime()

            // Seek buffering is timed in its own field, so it never reaches bufferStartMs or
            // totalBufferMs.
            if (videoSession.isInSeek) {
                videoSession.seekBufferStartMs = bufferStart
            } else {
                videoSession.bufferStartMs = bufferStart
            }
        }

        broadcastTelemetryEvent(BufferStartEvent())
    }

    override fun onContentChanged(
        newIndex: Int,
        newMediaItem: MediaItem<*, *, *, *, *, *>?,
        oldBreakItem: BreakItem?
    ) {
        // A change to no item sends no event.
        if (newMediaItem == null) return
        broadcastTelemetryEvent(ContentChangedEvent(newIndex, newMediaItem, oldBreakItem))
    }

    override fun onCueEnter(cueList: List<Cue>, time: Long) {
        // Sends one MetadataCueEvent per cue, in list order; an empty list sends none.
        cueList.forEach {
            broadcastTelemetryEvent(MetadataCueEvent(it))
        }
    }

    override fun onIdle() {
    }

    override fun onInitialized() {
        broadcastTelemetryEvent(PlayerLoadedEvent(SystemClock.elapsedRealtime()))
    }

    override fun onInitializing() {
        broadcastTelemetryEvent(PlayerInitializedEvent(SystemClock.elapsedRealtime()))
    }

    override fun onIntentToPlay() {
        broadcastTelemetryEvent(UserIntentToPlayEvent(player.currentMediaItem, player.currentBreak))
    }

    override fun onPaused() {
        broadcastTelemetryEvent(
            PauseRequestedEvent(
                player.currentMediaItem,
                player.currentBreak,
                SystemClock.elapsedRealtime()
            )
        )
    }

    override fun onPlayComplete() {
        if (player != null && player.currentMediaItem != null) {
            broadcastTelemetryEvent(
                VideoCompletedEvent(
                    player.currentMediaItem,
                    player.currentBreak,
                    SystemClock.elapsedRealtime()
                )
            )
        }
    }

    override fun onPlayIncomplete() {
        if (player != null) {
            broadcastTelemetryEvent(
                VideoIncompleteEvent(
                    player.currentMediaItem,
                    player.currentBreak,
                    SystemClock.elapsedRealtime(),
                    EventSourceType.VIDEO_SRC
                )
            )
        }
    }

    /**
     * This variant sends only when both a media item and an ad break are given; otherwise it does
     * nothing.
     */
    override fun onPlayIncomplete(currentMedia: MediaItem<*, *, *, *, *, *>?, currentAdBreak: BreakItem?) {
        if (currentAdBreak != null && currentMedia != null) {
            broadcastTelemetryEvent(
                VideoIncompleteWithBreakItemEvent(
                    currentMedia,
                    currentAdBreak,
                    SystemClock.elapsedRealtime()
                )
            )
        }
    }

    override fun onPlayRequest() {
        broadcastTelemetryEvent(PlayRequestedEvent(SystemClock.elapsedRealtime()))
    }

    override fun onPlayTimeChanged(time: Long, totalBuffer: Long) {
        // Below config.thresholdMs a tick only records lastSeekPosition. At or above it, a tick
        // inside a break counts playingSegments. Outside a break it resets playingSegments to -1,
        // counts pausedCount, and counts unmutedSegments when not muted.
        if (time >= this.player.config.thresholdMs) {
            this.telemetry.videoSession.let {
                if (this.player.isInBreak()) {
                    // -1 marks an unset counter, so the first count gives 1 and later ones
                    // increment: -1 becomes 1, then 1 becomes 2.
                    it.playingSegments = if (it.playingSegments == -1) 1 else ++it.playingSegments
                } else {
                    it.playingSegments = -1
                    it.pausedCount = if (it.pausedCount == -1) 1 else ++it.pausedCount

                    if (!it.isMuted) {
                        it.unmutedSegments = if (it.unmutedSegments == -1) 1 else ++it.unmutedSegments
                    }
                }
            }

            // Progress is broadcast only when there is a current media item.
            if (player.currentMediaItem != null) {
                broadcastTelemetryEvent(
                    VideoProgressEvent(
                        player.currentMediaItem!!,
                        player.currentBreak,
                        time, totalBuffer,
                        player.positionMs,
                        player.playheadPosition,
                        player.bufferedDuration,
                    )
                )
            }
        }
        // Recorded on every tick, including ticks below the threshold.
        lastSeekPosition = time
    }

    override fun onPlaybackBegun() {
        // From now on buffer callbacks are tracked outside seeks too, once a frame has rendered.
        playbackBegun = true
        val now = SystemClock.elapsedRealtime()

        broadcastTelemetryEvent(PlaybackBegunEvent())
    }

    override fun onPlaybackFatalErrorEncountered(errorCode: String, errorMessage: String) {
        broadcastTelemetryEvent(
            VideoErrorEvent(
                player.currentMediaItem,
                player.currentBreak,
                errorCode,
                errorMessage,
                true
            )
        )
    }

    override fun onPlaybackNonFatalErrorEncountered(errorCode: String, errorMessage: String) {
        broadcastTelemetryEvent(
            VideoErrorEvent(
                player.currentMediaItem,
                player.currentBreak,
                errorCode,
                errorMessage,
                false
            )
        )
    }

    override fun onPlayerErrorEncountered(error: PlayerError?) {
        // Null errors are dropped, and code 1 marks the error as fatal.
        if (error == null) return
        broadcastTelemetryEvent(
            VideoErrorEvent(
                player.currentMediaItem,
                player.currentBreak,
                error.errorCode,
                error.errorMessage,
                error.code == 1
            )
        )
    }

    override fun onPlayerSizeAvailable(width: Long, height: Long) {
        // Dimensions are stored on the player session as Longs, while the event gets them
        // converted to Int.
        telemetry.playerSession.playerDimensions = PlayerDimensions(height = height, width = width)
        broadcastTelemetryEvent(PlayerSizeAvailableEvent().also {
            it.width = width.toInt()
            it.height = height.toInt()
        })
    }

    override fun onPlaying() {
        broadcastTelemetryEvent(PlayingEvent(player.currentMediaItem, player.currentBreak))
    }

    override fun onPrepared() {
        broadcastTelemetryEvent(VideoPreparedEvent(SystemClock.elapsedRealtime()))
    }

    override fun onPreparing() {
        if(player != null && player.currentMediaItem != null) {
            val mediaItem = player.currentMediaItem
            val breakItem = player.currentBreak
            SystemClock.elapsedRealtime()
            val playWhenReady = player.player.playWhenReady
            broadcastTelemetryEvent(
                VideoPreparingEvent(
                    mediaItem,
                    breakItem
                )
            )
        }
    }

    override fun onRenderedFirstFrame() {
        // Turns buffer tracking back on after startup or after a seek.
        firstFrameRendered = true

        broadcastTelemetryEvent(FirstFrameRenderedEvent(
            player.currentMediaItem,
            player.currentBreak,
            player.contentDuration))
    }

    override fun onSeekComplete(position: Long) {
        // SeekCompletedEvent is always sent first.
        broadcastTelemetryEvent(SeekCompletedEvent(position))

        if(isVideoSessionActive()) {
            val videoSession: VideoSession = telemetry.videoSession

            // Session state changes only for a seek that onSeekStart marked pending, so a repeated
            // completion changes nothing. A seek with no buffering in between is marked clean.
            if (!videoSession.seekPending) {
                return
            }
            videoSession.seekPending = false
            videoSession.isInSeek = false
            videoSession.seekCompletedPos = position
            if (!videoSession.seekBuffered) {
                videoSession.seekCompletedClean = true
            }
        }

        // Updated even when no session is active.
        lastSeekPosition = position
    }

    override fun onSeekStart(from: Long, to: Long) {
        // SeekRequestedEvent is sent even when no session is active.
        broadcastTelemetryEvent(SeekRequestedEvent(from, to))

        if (isVideoSessionActive()) {
            val currentPosition = player.playheadPosition
            val videoSession: VideoSession = telemetry.videoSession
            // Every seek flag is reset for the new seek, and firstFrameRendered is cleared, so
            // buffering is ignored until a frame renders again.
            videoSession.seekPending = true
            videoSession.seekCompletedClean = false
            videoSession.seekBuffered = false
            videoSession.seekBufferStartMs = 0L
            videoSession.isInSeek = true

            firstFrameRendered = false
        }
    }

    override fun onSizeAvailable(width: Long, height: Long) {
    }

    override fun onStall() {
    }

    override fun onStallTimedOut(
        stallDurationMs: Long,
        bufferedDuration: Long,
        position: Long
    ) {
        // Only a timed-out stall is reported; onStall itself sends nothing.
        broadcastTelemetryEvent(VideoStalledEvent(
            stallDurationMs,
            bufferedDuration,
            position,
            EventSourceType.VIDEO_SRC
        ))
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
    }

    override fun onVideoApiCalled(
        requestedUrl: MediaItem<*, *, *, *, *, *>?,
        data: VideoApiSuccessData
    ) {
        // The success data is copied onto the event fields as assigned below, with isCached set to
        // false.
        broadcastTelemetryEvent(VideoApiEvent(requestedUrl).also { event ->
            event.mediaId = data.requestedUrl
            event.timestampMs = data.networkLatency
            event.rawString = data.rawString
            event.statusCode = data.statusCode
            event.requestUrl = data.responseLength
            event.isCached = false
            event.videoSource = data.srcType
        })
    }

    override fun onVideoApiError(
        requestedUrl: MediaItem<*, *, *, *, *, *>?,
        data: VideoApiFailureData
    ) {
        // Failure data is also sent as a VideoApiEvent, with isCached set to true and the error
        // code and details stored in cdnName and playerName.
        broadcastTelemetryEvent(VideoApiEvent(requestedUrl).also { event ->
            event.isCached = true
            event.cdnName = data.errorCode
            event.playerName = data.errorDetails
            event.mediaId = data.requestedUrl
            event.videoSource = data.srcType
        })
    }
}
