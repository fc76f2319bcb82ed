package com.dratemex.mobile.client.android.player

import androidx.media3.common.PlaybackException
import androidx.media3.common.j1

/**
 * Restarts the resolver's timeout check whenever the position jumps or the timeline changes. The
 * other callbacks do nothing on purpose.
 */
class TimelineChangeListener(val player: MediaItemResolver) : androidx.media3.common.z0 {
    override fun onPlaybackParametersChanged(playbackParams: androidx.media3.common.v0?) {
    }

    override fun onPlayerError(exception: PlaybackException?) {
    }

    override fun onShuffleModeEnabledChanged(enabled: Boolean) {
    }

    override fun onPositionDiscontinuity(
        oldPosition: androidx.media3.common.a1,
        newPosition: androidx.media3.common.a1,
        reason: Int,
    ) {
        val mainHandler = player.mainHandler
        val timeoutTask = player.timeoutTask
        // The pending task is removed before posting again, so only one check is ever queued.
        mainHandler.removeCallbacks(timeoutTask)
        com.facebook.soloader.nativeloader.a.B(mainHandler, timeoutTask)
    }

    override fun onRepeatModeChanged(repeatMode: Int) {
    }

    override fun onTimelineChanged(timeline: j1, reason: Int) {
        val mainHandler = player.mainHandler
        val timeoutTask = player.timeoutTask
        mainHandler.removeCallbacks(timeoutTask)
        com.facebook.soloader.nativeloader.a.B(mainHandler, timeoutTask)
    }
}
