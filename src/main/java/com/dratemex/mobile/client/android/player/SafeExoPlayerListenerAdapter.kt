/*
 * Wraps another AbstractPlayerListener so that player, video and media-source events reach it
 * through a guard that catches and logs any Exception it throws, rather than letting it escape to
 * the code that invoked the callback. Forwarded callbacks pass their arguments unchanged into
 * tryExecuting, which calls the delegate only while proxy is non-null. Callbacks with empty
 * bodies, including every deprecated one, never reach the delegate, even if it overrides them.
 * release() clears proxy, after which forwarded callbacks do nothing. The logger defaults to
 * TinyLogger.instance, and @JvmOverloads gives Java callers a one-argument constructor as well.
 */
package com.dratemex.mobile.client.android.player

import android.media.MediaFormat
import androidx.media3.common.AudioAttributes
import androidx.media3.common.DeviceInfo
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.TrackSelectionParameters
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.common.text.Cue
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DecoderCounters
import androidx.media3.exoplayer.DecoderReuseEvaluation
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSource
import com.dratemex.mobile.client.android.log.LogSink
import com.dratemex.mobile.client.android.log.TinyLogger
import java.io.IOException

/**
 * proxy is a nullable var so that release() can drop it. A null passed here makes the adapter
 * ignore every event from the start.
 */
@UnstableApi
class SafeExoPlayerListenerAdapter @JvmOverloads constructor(
    private var proxy: AbstractPlayerListener?,
    private val tinyLogger: LogSink = TinyLogger.instance
) : AbstractPlayerListener() {

    /**
     * Catches Exception only, so an Error such as OutOfMemoryError still propagates to the caller.
     * A caught exception is logged with TAG and then dropped, so the callback returns normally and
     * the delegate sees no retry.
     */
    private fun tryExecuting(aFun: () -> Unit) {
        try {
            aFun()
        } catch (e: Exception) {
            tinyLogger.log(TAG, "SafeExoPlayerListenerAdapter Top level event handler caught", e)
        }
    }

    /**
     * Not forwarded: a delegate that overrides onIsPlayingChanged gets nothing through this
     * adapter.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        // no ops
    }

    override fun onVolumeChanged(volume: Float) {
    }

    /**
     * The expression body returns tryExecuting's Unit. Through proxy?. the call is skipped without
     * error once release() has run.
     */
    override fun onSurfaceSizeChanged(width: Int, height: Int) = tryExecuting {
        proxy?.onSurfaceSizeChanged(width, height)
    }

    override fun onTracksChanged(tracksInfo: Tracks) = tryExecuting {
        proxy?.onTracksChanged(tracksInfo)
    }

    /**
     * Each onRenderedFirstFrame overload forwards to the matching overload on the delegate, so a
     * delegate must override the one it wants.
     */
    override fun onRenderedFirstFrame(output: Any, renderTimeMs: Long) = tryExecuting {
        proxy?.onRenderedFirstFrame(output, renderTimeMs)
    }

    override fun onRenderedFirstFrame() = tryExecuting {
        proxy?.onRenderedFirstFrame()
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) = tryExecuting {
        proxy?.onVideoSizeChanged(videoSize)
    }

    override fun onAudioAttributesChanged(audioAttributes: AudioAttributes) {
        // no ops
    }

    @UnstableApi
    override fun onAudioSessionIdChanged(sessionId: Int) {
        // no ops
    }

    override fun onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs: Long) {
        // no ops
    }

    override fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {
        // no ops
    }

    override fun onSeekForwardIncrementChanged(seekForwardIncrementMs: Long) {
        // no ops
    }

    override fun onSeekBackIncrementChanged(seekBackIncrementMs: Long) {
        // no ops
    }

    override fun onDeviceVolumeChanged(volume: Int, muted: Boolean) {
        // no ops
    }

    /**
     * Each call is guarded separately, so an exception in one event does not stop later events
     * from being delivered.
     */
    override fun onPlaybackStateChanged(playbackState: Int) = tryExecuting {
        proxy?.onPlaybackStateChanged(playbackState)
    }

    override fun onVideoInputFormatChanged(format: Format, reuseEvaluation: DecoderReuseEvaluation?) = tryExecuting {
        proxy?.onVideoInputFormatChanged(format, reuseEvaluation)
    }

    override fun onVideoDecoderReleased(decoderName: String) = tryExecuting {
        proxy?.onVideoDecoderReleased(decoderName)
    }

    /**
     * The delegate learns the same facts through onPlaybackStateChanged and
     * onPlayWhenReadyChanged, which are forwarded.
     */
    @Deprecated("")
    @UnstableApi
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // Deprecated
    }

    override fun onVideoFrameProcessingOffset(totalProcessingOffsetUs: Long, frameCount: Int) =
        tryExecuting {
            proxy?.onVideoFrameProcessingOffset(totalProcessingOffsetUs, frameCount)
        }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) = tryExecuting {
        proxy?.onPlaybackParametersChanged(playbackParameters)
    }

    override fun onRepeatModeChanged(repeatMode: Int) = tryExecuting {
        proxy?.onRepeatModeChanged(repeatMode)
    }

    /**
     * Only onPlayerError is forwarded, so the delegate is told when an error occurs but not when
     * the error is cleared back to null.
     */
    override fun onPlayerErrorChanged(error: PlaybackException?) {
        // no ops
    }

    @Deprecated("")
    @UnstableApi
    override fun onLoadingChanged(isLoading: Boolean) {
        // Deprecated
    }

    /**
     * Only this three-argument form is forwarded; the deprecated reason-only overload below stays
     * empty.
     */
    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int
    ) = tryExecuting {
        proxy?.onPositionDiscontinuity(
            oldPosition,
            newPosition,
            reason
        )
    }

    @Deprecated("")
    @UnstableApi
    override fun onPositionDiscontinuity(reason: Int) {
        // Deprecated
    }

    /**
     * mediaPeriodId may be null here and is passed to the delegate as is, so the delegate must
     * handle null.
     */
    override fun onLoadCanceled(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) = tryExecuting {
        proxy?.onLoadCanceled(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData)
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) = tryExecuting {
        proxy?.onPlayWhenReadyChanged(playWhenReady, reason)
    }

    override fun onAvailableCommandsChanged(availableCommands: Player.Commands) {
        // no ops
    }

    /**
     * Unlike the other load callbacks, mediaPeriodId is non-null in this signature.
     */
    override fun onUpstreamDiscarded(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId,
        mediaLoadData: MediaLoadData
    ) = tryExecuting {
        proxy?.onUpstreamDiscarded(windowIndex, mediaPeriodId, mediaLoadData)
    }

    override fun onPlaybackSuppressionReasonChanged(playbackSuppressionReason: Int) {
        // no ops
    }

    override fun onDroppedFrames(count: Int, elapsedMs: Long) = tryExecuting {
        proxy?.onDroppedFrames(count, elapsedMs)
    }

    override fun onDownstreamFormatChanged(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        mediaLoadData: MediaLoadData
    ) = tryExecuting {
        proxy?.onDownstreamFormatChanged(windowIndex, mediaPeriodId, mediaLoadData)
    }

    /**
     * If the delegate throws while handling a playback error, that second exception is logged and
     * swallowed, and the original error is not passed on again.
     */
    override fun onPlayerError(e: PlaybackException) = tryExecuting {
        proxy?.onPlayerError(e)
    }

    override fun onVideoDisabled(decoderCounters: DecoderCounters) = tryExecuting {
        proxy?.onVideoDisabled(decoderCounters)
    }

    override fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {
        // no ops
    }

    override fun onVideoDecoderInitialized(
        s: String,
        elapsedMs: Long,
        selectedTimestampMs: Long
    ) = tryExecuting {
        proxy?.onVideoDecoderInitialized(s, elapsedMs, selectedTimestampMs)
    }

    override fun onPlaylistMetadataChanged(mediaMetadata: MediaMetadata) {
        // no ops
    }

    /**
     * The batched onEvents call is dropped, so the delegate only sees events through the
     * individual callbacks forwarded in this class.
     */
    override fun onEvents(player: Player, events: Player.Events) {
        // no ops
    }

    /**
     * Runs for each frame about to be rendered, so every throwing delegate call here produces one
     * log entry per frame.
     */
    @UnstableApi
    override fun onVideoFrameAboutToBeRendered(
        presentationTimeUs: Long,
        releaseTimeNs: Long,
        format: Format,
        mediaFormat: MediaFormat?
    ) = tryExecuting {
        proxy?.onVideoFrameAboutToBeRendered(presentationTimeUs, releaseTimeNs, format, mediaFormat)
    }

    override fun onSkipSilenceEnabledChanged(skipSilenceEnabled: Boolean) {
        // no ops
    }

    override fun onMediaMetadataChanged(mediaMetadata: MediaMetadata) {
        // no ops
    }

    /**
     * The elapsed time, byte count and bitrate estimate go through unchanged; no averaging or
     * filtering happens here.
     */
    override fun onBandwidthSample(elapsedMs: Int, bytesTransferred: Long, bitrateEstimate: Long) =
        tryExecuting {
            proxy?.onBandwidthSample(elapsedMs, bytesTransferred, bitrateEstimate)
        }

    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) = tryExecuting {
        proxy?.onShuffleModeEnabledChanged(shuffleModeEnabled)
    }

    /**
     * The IOException is only data for the delegate and is never thrown here. wasCanceled is
     * passed through unchanged.
     */
    override fun onLoadError(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        error: IOException,
        wasCanceled: Boolean
    ) = tryExecuting {
        proxy?.onLoadError(
            windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData, error, wasCanceled
        )
    }

    /**
     * The cue list is handed over as the same reference.
     */
    override fun onCues(list: List<Cue>) = tryExecuting {
        proxy?.onCues(list)
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) = tryExecuting {
        proxy?.onTimelineChanged(timeline, reason)
    }

    /**
     * retryCount is passed on, so the delegate can tell a first attempt from a retry.
     */
    override fun onLoadStarted(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        retryCount: Int
    ) = tryExecuting {
        proxy?.onLoadStarted(
            windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData, retryCount
        )
    }

    override fun onMetadata(metadata: Metadata) = tryExecuting {
        proxy?.onMetadata(metadata)
    }

    override fun onLoadCompleted(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ) = tryExecuting {
        proxy?.onLoadCompleted(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData)
    }

    override fun onVideoEnabled(decoderCounters: DecoderCounters) = tryExecuting {
        proxy?.onVideoEnabled(decoderCounters)
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) = tryExecuting {
        proxy?.onMediaItemTransition(mediaItem, reason)
    }

    override fun onIsLoadingChanged(isLoading: Boolean) = tryExecuting {
        proxy?.onIsLoadingChanged(isLoading)
    }

    /**
     * No setter exists and proxy is private, so a released adapter cannot be pointed at a new
     * delegate. Calling this more than once has no further effect.
     */
    fun release() {
        proxy = null
    }

    companion object {
        /**
         * Exactly 23 characters, the longest tag that older Android Log versions accept.
         */
        const val TAG = "SafeExoPlayerListenerAd"
    }
}
