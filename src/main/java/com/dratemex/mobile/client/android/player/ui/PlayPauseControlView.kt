/*
 * Binding moves one playback listener from the previous player to the new one, and that listener's
 * events pick which icon shows. Each icon comes with its own click listener, so the icon shown
 * decides what a tap does.
 */
package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.accessibility.UIAccessibilityUtil

/**
 * The play/pause button of the bound player: the play icon plays on a tap and the pause icon
 * pauses (PlayPauseClickListener kinds 0 and 1); the player's playing, paused and completed events
 * switch the icon (PlayerEventAdapter kind 4).
 */
abstract class PlayPauseControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), PlayerBindable {
    private var player: VDMSPlayer? = null
    private var playResId = DrawableIds.ic_audio_play
    private var pauseResId = DrawableIds.ic_audio_pause
    /**
     * Created once for the view, so bind removes from the old player the very listener it added.
     */
    private val playbackListener = PlayerEventAdapter(this, 4)

    fun getPlayer(): VDMSPlayer? = player

    /**
     * Takes effect at the next showPlayIcon; the image now shown stays until then.
     */
    fun setPlayResId(resId: Int) {
        playResId = resId
    }

    fun setPauseResId(resId: Int) {
        pauseResId = resId
    }

    /**
     * Icon, click action and accessibility description change together, so the button's look,
     * action and spoken label never disagree.
     */
    fun showPlayIcon() {
        setImageResource(playResId)
        setOnClickListener(PlayPauseClickListener(this, 0))
        setPlayDescription()
    }

    fun showPauseIcon() {
        setImageResource(pauseResId)
        setOnClickListener(PlayPauseClickListener(this, 1))
        setPauseDescription()
    }

    open fun setPlayDescription() =
        UIAccessibilityUtil.applyContentDescription(this, UIAccessibilityUtil.ContentDescription.PLAY)

    open fun setPauseDescription() =
        UIAccessibilityUtil.applyContentDescription(this, UIAccessibilityUtil.ContentDescription.PAUSE)

    /**
     * A bound player must be a VDMSPlayerImpl, or the cast throws; null just unbinds, removing the
     * listener from the previous player.
     */
    override fun bind(player: VDMSPlayer?) {
        (this.player as VDMSPlayerImpl?)?.removePlaybackEventListener(playbackListener)
        this.player = player
        (player as VDMSPlayerImpl?)?.addPlaybackEventListener(playbackListener)
    }
}
