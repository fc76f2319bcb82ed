/*
 * Media player listener that pushes back the resolver's timeout runnable whenever playback
 * position jumps or the timeline changes. Each such event removes any queued copy and posts it
 * again DEFAULT_TIMEOUT_MS ahead, so the task runs only after that long with no further event. The
 * other callbacks do nothing.
 */
package com.dratemex.mobile.client.android.player

import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline

internal class TimelineChangeListener(val player: MediaItemResolver) : Player.Listener {
    override fun onPlaybackParametersChanged(playbackParams: PlaybackParameters) {
    }

    override fun onPlayerError(exception: PlaybackException) {
    }

    override fun onShuffleModeEnabledChanged(enabled: Boolean) {
    }

    override fun onPositionDiscontinuity(
        oldPosition: Player.PositionInfo,
        newPosition: Player.PositionInfo,
        reason: Int,
    ) {
        val mainHandler = player.mainHandler
        val timeoutTask = player.timeoutRunnable
        // Removing before posting keeps at most one copy of the task queued, and each event
        // restarts the full delay.
        mainHandler.removeCallbacks(timeoutTask)
        mainHandler.postDelayed(timeoutTask, MediaItemResolver.DEFAULT_TIMEOUT_MS)
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {
        val mainHandler = player.mainHandler
        val timeoutTask = player.timeoutRunnable
        // Same restart as for a position jump: the task is dropped from the queue and posted again
        // DEFAULT_TIMEOUT_MS ahead.
        mainHandler.removeCallbacks(timeoutTask)
        mainHandler.postDelayed(timeoutTask, MediaItemResolver.DEFAULT_TIMEOUT_MS)
    }
}
