/*
 * Turns seek bar gestures into seeks on the control view's player and reports seek start, progress
 * and end to the listeners registered for that player. onStartTrackingTouch records where the drag
 * began and whether the player was playing or buffering. onStopTrackingTouch calls
 * notifySeekListeners, and so does a user change while touch exploration is on.
 * notifySeekListeners seeks and resumes playback once if that flag was set.
 */
package com.dratemex.mobile.client.android.player.ui

import android.widget.SeekBar
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl

class SeekBarChangeListener(val controlView: SeekBarControlView) :
        SeekBar.OnSeekBarChangeListener {
    var resumeAfterSeek = false
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        val currentPlayer = controlView.player
        controlView.isEnabled = currentPlayer != null && (currentPlayer as VDMSPlayerImpl).engineState.stateCode != 2
        controlView.updateProgress()
        val player = controlView.player ?: return
        // With touch exploration on, every user change is handled as a finished seek, so the
        // position is applied at once instead of waiting for the touch to stop.
        if (fromUser && controlView.accessibilityManager.isEnabled && controlView.accessibilityManager.isTouchExplorationEnabled) {
            notifySeekListeners(seekBar, player)
        }
        if (fromUser) {
            val position = progress.toLong()
            val max = seekBar.max.toLong()
            val listenersByPlayer = controlView.listeners.listenersByPlayer
            if (listenersByPlayer.containsKey(player)) {
                for (listener in listenersByPlayer[player]!!.iteratorStrong()) {
                    listener.onSeekProgress(position, max)
                }
            }
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        // These are reset before the null check, so stale values never outlive a drag that starts
        // with no player.
        controlView.lastDuration = -1L
        controlView.lastSeekPosition = -1L
        val player = controlView.player ?: return
        val position = seekBar.progress.toLong()
        controlView.lastSeekPosition = position
        val max = seekBar.max.toLong()
        val listenersByPlayer = controlView.listeners.listenersByPlayer
        if (listenersByPlayer.containsKey(player)) {
            for (listener in listenersByPlayer[player]!!.iteratorStrong()) {
                listener.onSeekStart(position, max)
            }
        }
        // resume playback once the seek ends if the player was playing or buffering
        val playerImpl = player as VDMSPlayerImpl
        resumeAfterSeek = playerImpl.engineState.isPlaying() || playerImpl.engineState.isBuffering()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        val player = controlView.player
        if (player == null) {
            controlView.lastDuration = -1L
            controlView.lastSeekPosition = -1L
            return
        }
        notifySeekListeners(seekBar, player)
    }

    fun notifySeekListeners(seekBar: SeekBar, player: VDMSPlayer) {
        val position = seekBar.progress.toLong()
        val max = seekBar.max.toLong()
        val listenersByPlayer = controlView.listeners.listenersByPlayer
        if (listenersByPlayer.containsKey(player)) {
            for (listener in listenersByPlayer[player]!!.iteratorStrong()) {
                listener.onSeekEnd(position, max)
            }
        }
        val playerImpl = player as VDMSPlayerImpl
        playerImpl.seekTo(position)
        if (resumeAfterSeek) {
            // The flag is cleared before play(), so a later end notification does not resume
            // playback again.
            resumeAfterSeek = false
            playerImpl.play()
        }
    }

}
