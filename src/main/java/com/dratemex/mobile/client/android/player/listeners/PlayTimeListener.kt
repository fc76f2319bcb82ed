package com.dratemex.mobile.client.android.player.listeners

/** Told of the playhead as it moves, and of stalls while it does not. */
interface PlayTimeListener {
    fun onPlayTimeChanged(currentPositionMs: Long, contentDurationMs: Long) {}
    fun onStall() {}
    fun onStallTimedOut(stallTimeoutMs: Long, playTimeMs: Long, stallTimeMs: Long) {}
}
