/*
 * Play/pause button for the audio player that swaps in audio icons and audio accessibility labels
 * and reflects whether the bound player is stalled. Before any player is bound it shows the play
 * icon in the disabled buffering state. bind picks the buffering or enabled state from the
 * player's stall flag and registers a PlayPauseControlListener built on this view. It keeps the
 * player so that listener can be detached on the next bind. showBuffering and showEnabled are the
 * two visual states, each pairing a tint colour with the enabled flag.
 */
package com.dratemex.mobile.client.android.player.ui.audio

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet

import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.DrawableIds
import com.dratemex.mobile.client.android.player.ui.PlayPauseControlView
import com.dratemex.mobile.client.android.player.ui.ResourceColors
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil


@SuppressLint("ViewConstructor")
open class AudioPlayPauseControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : PlayPauseControlView(context, attrs) {

    private val stateListener = PlayPauseControlListener(this)

    private var boundPlayer: VDMSPlayerImpl? = null

    init {
        setPlayResId(DrawableIds.ic_audio_play)
        setPauseResId(DrawableIds.ic_audio_pause)
        showPlayIcon()
        showBuffering()
    }

    final override fun bind(player: VDMSPlayer?) {
        super.bind(player)
        // Detaches from the previously bound player first, so rebinding to another player or to
        // null leaves no listener on the old one.
        boundPlayer?.removePlayerListener(stateListener)
        boundPlayer = null
        player?.let {
            (player as VDMSPlayerImpl).apply {
                // Removing before adding keeps a single registration when the same player is bound
                // twice in a row.
                removePlayerListener(stateListener)
                when {
                    isPlaybackStalled() -> showBuffering()
                    else -> showEnabled()
                }
                addPlayerListener(stateListener)
                this@AudioPlayPauseControlView.boundPlayer = this
            }
        }
    }

    final override fun setPauseDescription() =
        UIAccessibilityUtil.applyContentDescription(this, UIAccessibilityUtil.ContentDescription.PAUSE)

    final override fun setPlayDescription() =
        UIAccessibilityUtil.applyContentDescription(this, UIAccessibilityUtil.ContentDescription.AUDIO_PLAY)

    /**
     * Disabling the view means taps are ignored while buffering, not just greyed out.
     */
    fun showBuffering() {
        setColorFilter(context.getColor(ResourceColors.color_buffering))
        isEnabled = false
    }

    fun showEnabled() {
        setColorFilter(context.getColor(ResourceColors.color_purple))
        isEnabled = true
    }
}
