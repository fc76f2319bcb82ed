/*
 * Receives the player's UI and playback callbacks and turns each into a change to the controller's
 * PlaybackSnapshot through updateState, which publishes only when the snapshot really changes.
 * Both readiness callbacks capture the engine id for later rebinding, apply any pending seek and
 * then play-when-ready, in that order. onInitialized also marks the controller initialized, clears
 * bindPending and may start a preload. Caption and size callbacks re-run subtitle layout only once
 * a bottom fraction has been set.
 */
package com.yahoo.rn.video

import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEventType
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.listeners.PlayerListener
import com.dratemex.mobile.client.android.player.ui.PlayerUiListener

/**
 * Turns player events into playback snapshot updates on the controller.
 */
internal class EngineEventListener(private val c: VideoController) : PlayerUiListener, PlayerListener {

    override fun onClosedCaptionsAvailable(isAvailable: Boolean) {
        c.updateState { it.copy(captionsAvailable = isAvailable) }
        // Re-apply the subtitle layout now that captions exist.
        if (isAvailable) c.subtitleBottomFraction?.let { c.updateSubtitleLayout(it) }
    }

    // Native video aspect (width/height) so the subtitle text sits in the
    // bottom black band under object-fit:contain letterboxing instead of over
    // the picture.
    override fun onSizeAvailable(height: Long, width: Long) {
        // Both sides must be positive so the ratio is finite and nonzero. For example, 1920 by
        // 1080 gives about 1.78, which updateSubtitleLayout uses because it is above 1.
        if (height > 0 && width > 0) {
            c.videoAspectRatio = width.toFloat() / height.toFloat()
            c.subtitleBottomFraction?.let { c.updateSubtitleLayout(it) }
        }
    }

    override fun onBufferStart() {
        c.log("onBufferStart")
        c.updateState { it.copy(state = PlaybackState.BUFFERING) }
    }

    override fun onBufferComplete() {
        c.log("onBufferComplete")
        c.captureEngineId()
        c.updateState { it.copy(state = PlaybackState.READY) }
        // The seek comes before play so playback starts at the pending target. With no player
        // bound, applyPendingSeek leaves the target stored for a later callback.
        VideoController.applyPendingSeek(c)
        c.applyPlayWhenReady()
    }

    override fun onInitialized() {
        c.log("onInitialized")
        // This must be set before prepareIfNeeded, which returns early while initialized is false.
        c.initialized = true
        c.bindPending = false
        c.captureEngineId()
        c.updateState { it.copy(state = PlaybackState.READY) }
        VideoController.applyPendingSeek(c)
        c.applyPlayWhenReady()
        c.prepareIfNeeded()
    }

    override fun onPlayComplete() {
        c.log("onPlayComplete")
        c.updateState { it.copy(state = PlaybackState.ENDED, isPlaying = false) }
    }

    override fun onPaused() {
        c.updateState { it.copy(isPlaying = false) }
    }

    override fun onPlayTimeChanged(currentPositionMs: Long, contentDurationMs: Long) {
        c.updateState {
            it.copy(
                positionMs = currentPositionMs.toDouble(),
                durationMs = contentDurationMs.toDouble(),
            )
        }
    }

    override fun onContentChanged(contentType: Int, mediaItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?) {
        // Content types 1 and 2 are ad content.
        val isAd = contentType == 1 || contentType == 2
        c.log("onContentChanged type=$contentType ad=$isAd")
        // The post runs after updateState below, so applyAdOverlayInset reads the new isPlayingAd
        // value.
        c.playerView.post {
            c.applyAdOverlayInset()
            c.logSurfaceState("post-content-changed")
        }
        c.updateState { it.copy(isPlayingAd = isAd) }
    }

    override fun onRenderedFirstFrame() {
        c.log("onRenderedFirstFrame")
        c.updateState { it.copy(framePresented = true) }
    }

    override fun onEvent(event: TelemetryEvent) {
        val eventType = TelemetryEventType.fromString(event.type())
        // Only PLAYING and VIDEO_ERROR change the snapshot. Every other telemetry type is ignored.
        when (eventType) {
            TelemetryEventType.PLAYING ->
                c.updateState { it.copy(state = PlaybackState.READY, isPlaying = true) }
            TelemetryEventType.VIDEO_ERROR -> {
                c.log("VIDEO_ERROR")
                c.updateState { it.copy(state = PlaybackState.ERROR, isPlaying = false) }
                // The snapshot moves to ERROR before the error callback fires.
                c.onError("VSDK reported VIDEO_ERROR")
            }
            else -> Unit
        }
    }
}
