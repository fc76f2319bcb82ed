package com.dratemex.mobile.client.android.player.ui.widget

import android.content.Context
import android.view.ViewGroup
import com.dratemex.mobile.client.android.player.ui.MuteControlView
import com.dratemex.mobile.client.android.player.ui.PlayPauseControlView
import com.dratemex.mobile.client.android.player.ui.PlayerView

/**
 * Used by `ComposablePlayerView` (the sponsored ads' video placement; in no
 * file): builds a [PlayerView] with the given layout parameters and, where asked for, a play/pause
 * button and a mute button as its children (the view binds its children to its player).
 */
class PlayerViewBuilder(
    private val context: Context,
    private val layoutParams: ViewGroup.LayoutParams? = null
) {
    private var playButton = false
    private var volumeButton = false

    fun withPlayButton(show: Boolean): PlayerViewBuilder = apply { playButton = show }

    fun withVolumeButton(show: Boolean): PlayerViewBuilder = apply { volumeButton = show }

    fun build(): PlayerView {
        val playerView = PlayerView(context)
        layoutParams?.let { playerView.layoutParams = it }
        if (playButton) {
            playerView.addView(object : PlayPauseControlView(context) {}.apply { showPlayIcon() })
        }
        if (volumeButton) {
            playerView.addView(MuteControlView(context))
        }
        return playerView
    }
}
