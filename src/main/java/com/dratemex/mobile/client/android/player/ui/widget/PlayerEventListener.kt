package com.dratemex.mobile.client.android.player.ui.widget

/**
 * What a player reports to the listeners that [PlayerListenerRegistry] keeps for it: playback
 * blocked, progressing or unblocked, each at a position with the buffered duration, and the seek
 * bar's scrub (start, progress, end at a position of a maximum). Every callback does nothing unless
 * a listener overrides it.
 */
interface PlayerEventListener {
    fun onPlaybackBlocked(positionMs: Long, bufferedMs: Long) {}

    fun onPlaybackProgress(positionMs: Long, bufferedMs: Long) {}

    fun onPlaybackUnblocked(positionMs: Long, bufferedMs: Long) {}

    fun onSeekStart(positionMs: Long, max: Long) {}

    fun onSeekProgress(positionMs: Long, max: Long) {}

    fun onSeekEnd(positionMs: Long, max: Long) {}
}
