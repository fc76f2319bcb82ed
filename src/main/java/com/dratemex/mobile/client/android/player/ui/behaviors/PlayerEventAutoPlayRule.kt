/*
 * Blocks play while the bound player reports its playback as blocked. bind moves this listener
 * from the old player to the new one in the shared PlayerListenerRegistry.REGISTRY and resets the
 * flag. The blocked and unblocked callbacks flip the flag. The rule does not call play or pause
 * itself, so its state matters only when other code asks videoCanPlay.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

import androidx.annotation.VisibleForTesting
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.widget.PlayerEventListener
import com.dratemex.mobile.client.android.player.ui.widget.PlayerListenerRegistry
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

internal class PlayerEventAutoPlayRule : PlayerViewRule, PlayerEventListener {

    @VisibleForTesting
    val playbackEvents = PlayerListenerRegistry.REGISTRY

    private var player: VDMSPlayer? = null
    private var blocked: Boolean = false

    override fun bind(vdmsPlayer: VDMSPlayer?) {
        player?.also { playbackEvents.removeListener(it, this) }
        player = vdmsPlayer
        // Reset so that a block seen on the previous player does not carry over to the new one.
        blocked = false
        vdmsPlayer?.also { playbackEvents.addListener(it, this) }
    }

    override fun videoCanPlay(): Boolean = !blocked

    override fun setFragmentRef(reference: WeakReference<Fragment>?) = Unit

    override fun fragmentPaused() = Unit

    override fun fragmentResumed() = Unit

    override fun onViewAttachedToWindow(playerView: PlayerView) = Unit

    override fun onViewDetachedFromWindow(playerView: PlayerView) = Unit

    override fun onPlaybackBlocked(positionMs: Long, bufferedMs: Long) {
        blocked = true
    }

    override fun onPlaybackProgress(positionMs: Long, bufferedMs: Long) {}

    override fun onPlaybackUnblocked(positionMs: Long, bufferedMs: Long) {
        blocked = false
    }

}
