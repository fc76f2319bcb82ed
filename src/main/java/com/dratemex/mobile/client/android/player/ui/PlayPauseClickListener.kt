/*
 * Click handler for the play/pause control. State 0 starts playback and shows the pause icon, and
 * any other state pauses and shows the play icon. Both branches run only while the view has a
 * player.
 */
package com.dratemex.mobile.client.android.player.ui

import android.view.View
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl

class PlayPauseClickListener(val view: PlayPauseControlView, val state: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (state) {
            0 -> {
                if (view.getPlayer() != null) {
                    val player = view.getPlayer() as VDMSPlayerImpl
                    // When the engine state's w() check is true, playback is sought back to
                    // position 0 before play is called.
                    if (player.engineState.w()) {
                        player.seekTo(0L)
                    }
                    // ListenerHolder is switched on before play here and switched off before pause
                    // in the other branch.
                    ListenerHolder.setListening(player, true)
                    player.play()
                    view.showPauseIcon()
                }
            }
            else -> {
                val player = view.getPlayer()
                if (player != null) {
                    ListenerHolder.setListening(player, false)
                    (player as VDMSPlayerImpl).pause()
                    view.showPlayIcon()
                }
            }
        }
    }
}
