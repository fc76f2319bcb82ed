package com.dratemex.mobile.client.android.player.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.widget.PlayerListenerRegistry

/**
 * A text view showing the bound player's play time: it follows the playhead (ViewPlayTimeUpdater
 * kind 1), seeks (ViewTimeListener kind 1) and the start of playback (PlayerEventAdapter kind 5).
 */
abstract class PlayTimeControlView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), PlayerBindable {
    @JvmField
    var player: VDMSPlayer? = null
    @JvmField
    val playbackListener = ViewPlayTimeUpdater(this, 1)
    @JvmField
    val seekListener = ViewTimeListener(this, 1)
    private val playingListener = PlayerEventAdapter(this, 5)

    override fun bind(player: VDMSPlayer?) {
        (this.player as VDMSPlayerImpl?)?.let {
            it.removePlayTimeListener(playbackListener)
            it.removePlaybackEventListener(playingListener)
            PlayerListenerRegistry.REGISTRY.removeListener(it, seekListener)
        }
        this.player = player
        (player as VDMSPlayerImpl?)?.let {
            it.addPlayTimeListener(playbackListener)
            it.addPlaybackEventListener(playingListener)
            PlayerListenerRegistry.REGISTRY.addListener(it, seekListener)
        }
    }

    /** Shows "position / duration" (PlayTimeTextUpdater); the subclasses show their own times. */
    open fun updateTime(newPosition: Long, duration: Long) {
        post(PlayTimeTextUpdater(this, newPosition, duration))
    }
}
