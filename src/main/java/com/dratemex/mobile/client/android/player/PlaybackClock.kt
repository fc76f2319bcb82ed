/*
 * Each check compares the player's playhead with the previous reading: a change counts as
 * progress, and an unchanged value counts as a stall. The stall's start time is kept between
 * checks so that its length can be measured.
 */
package com.dratemex.mobile.client.android.player

import com.dratemex.mobile.client.android.player.listeners.PlayTimeListener

// Reports playhead changes, stalls and stall timeouts to the listener
class PlaybackClock(private val vdmsPlayer: VDMSPlayerImpl, private val playerConfig: PlayerConfig) {

    private var stallStartTimeMs = -1L
    /**
     * Starts at -1, so the first check counts as progress unless the playhead is also -1.
     */
    private var lastPlayTimeMs = -1L
    var playTimeListeners: PlayTimeListener? = null

    fun checkPlaybackProgress() {
        val currentPlayTime = vdmsPlayer.playheadPosition
        if (lastPlayTimeMs != currentPlayTime) {
            val contentDuration = vdmsPlayer.contentDuration
            playTimeListeners?.onPlayTimeChanged(currentPlayTime, contentDuration)
            lastPlayTimeMs = currentPlayTime
            stallStartTimeMs = -1

        } else {
            // playback is stalled
            playTimeListeners?.onStall()
            if (stallStartTimeMs == -1L) {
                stallStartTimeMs = System.currentTimeMillis()
            }

            val stallTimeoutMs = playerConfig.stallTimeoutMs
            val currentTimeMs = System.currentTimeMillis()
            val stallTimeMs = currentTimeMs - stallStartTimeMs

            // With the 30000 ms timeout, a stall that starts at 0 ms times out at a check at 30000
            // ms or later. Every later stalled check reports it again.
            if (stallTimeMs >= stallTimeoutMs) {
                playTimeListeners?.onStallTimedOut(stallTimeoutMs, currentPlayTime, stallTimeMs)
            }
        }
    }
}
