/*
 * Keeps four engine-state flags of the player in step with playback. Each callback assigns all
 * four together, so no flag set by an earlier state carries over into the next one.
 */
package com.dratemex.mobile.client.android.player.listeners

import com.dratemex.mobile.client.android.player.VDMSPlayerImpl

/** Keeps the player's engine state told of where playback stands (playing, paused, stopped). */
class PlayerStateListener(private val player: VDMSPlayerImpl) : PlaybackEventListener {
    private fun set(playing: Boolean, paused: Boolean, idle: Boolean = false, completed: Boolean = false) {
        val state = player.engineState
        state.playing = playing
        state.paused = paused
        state.isIdle = idle
        state.completed = completed
    }

    override fun onPlaying() = set(true, false)
    override fun onPaused() = set(false, true)
    override fun onIdle() = set(false, false, true)
    override fun onPlayComplete() = set(false, false, completed = true)
    /**
     * An incomplete play clears all four flags. onIdle keeps isIdle true and onPlayComplete keeps
     * completed true.
     */
    override fun onPlayIncomplete() = set(false, false)
}
