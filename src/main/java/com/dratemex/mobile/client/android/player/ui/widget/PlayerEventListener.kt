package com.dratemex.mobile.client.android.player.ui.widget

/**
 * What a player reports to the listeners that [PlayerListenerRegistry] keeps for it: playback
 * blocked, progressing or unblocked, each at a position with the buffered duration.
 */
interface PlayerEventListener {
    fun onPlaybackBlocked(positionMs: Long, bufferedMs: Long)

    fun onPlaybackProgress(positionMs: Long, bufferedMs: Long)

    fun onPlaybackUnblocked(positionMs: Long, bufferedMs: Long)
}
