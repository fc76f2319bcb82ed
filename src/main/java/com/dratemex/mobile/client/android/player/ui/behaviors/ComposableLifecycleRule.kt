/*
 * Ties player autoplay to a LifecycleOwner instead of a fragment. While the player view is
 * attached, lifecycleObserver forwards the owner's pause and resume to autoPlayControls. It is
 * added in onViewAttachedToWindow and removed in onViewDetachedFromWindow, so lifecycle changes
 * outside that span have no effect here. Separately, bind hooks playerObserver onto the player,
 * and its pause and play requests flip canPlay, which videoCanPlay reports. The fragment callbacks
 * do nothing.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener
import com.dratemex.mobile.client.android.player.ui.PlayerView
import java.lang.ref.WeakReference

/**
 * This class represents a set of rules that relies on the
 * [LifecycleOwner] instead of a fragment.
 */
class ComposableLifecycleRule(
    @JvmField val lifecycleOwner: LifecycleOwner,
    @JvmField val autoPlayControls: AutoPlayControls,
    @JvmField val backgroundAudioManager: BackgroundAudioPreferenceManager
) : PlayerViewRule {

    @JvmField
    var playerView: PlayerView? = null
    /**
     * Registered on the owner's lifecycle only between attach and detach of the player view, so
     * pause and resume reach autoPlayControls only in that span.
     */
    @JvmField
    val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onPause(owner: LifecycleOwner) {
            autoPlayControls.pausePlayer()
        }

        override fun onResume(owner: LifecycleOwner) {
            autoPlayControls.playPlayer()
        }
    }
    /**
     * One listener instance serves every bind: it is removed from the previous player before being
     * added to the new one, so a rebind moves it instead of adding a second copy.
     */
    @JvmField
    val playerObserver = object : PlaybackEventListener {
        override fun onPauseRequest(player: VDMSPlayer, item: MediaItem<*, *, *, *, *, *>) {
            SponsoredMomentsLogger.info(
                "ComposableLifecycleRule",
                "onPauseRequest, item = $item"
            )
            canPlay = false
        }

        override fun onPlayRequest(player: VDMSPlayer, item: MediaItem<*, *, *, *, *, *>) {
            SponsoredMomentsLogger.info(
                "ComposableLifecycleRule",
                "onPlayRequest, item = $item"
            )
            canPlay = true
        }
    }

    /**
     * Starts true, so videoCanPlay allows playback before any request event arrives; afterwards it
     * holds the result of the latest pause or play request.
     */
    @JvmField
    var canPlay: Boolean = true
    @JvmField
    var isAttached: Boolean = false
    @JvmField
    var player: VDMSPlayer? = null

    override fun bind(newPlayer: VDMSPlayer?) {
        SponsoredMomentsLogger.info(
            "ComposableLifecycleRule",
            "binding to player: $newPlayer"
        )
        // Both casts in this method assume a VDMSPlayerImpl; any other VDMSPlayer throws
        // ClassCastException here.
        val previousPlayer = player
        val observer = playerObserver

        if (previousPlayer != null) {
            (player as VDMSPlayerImpl).removePlaybackEventListener(observer)
        }
        // With a null player the method only takes the listener off the previous player and
        // returns before the field is assigned.
        if (newPlayer == null) {
            return
        }
        this.player = newPlayer
        (newPlayer as VDMSPlayerImpl).addPlaybackEventListener(observer)
    }

    override fun videoCanPlay(): Boolean {
        return canPlay
    }

    override fun onViewAttachedToWindow(playerView: PlayerView) {
        SponsoredMomentsLogger.info(
            "ComposableLifecycleRule",
            "onViewAttachedToWindow. PlayerView=$playerView player=${player}",
        )
        this.playerView = playerView
        // A lifecycle observer added to an owner that is already resumed is brought up to the
        // current state, so onResume fires right away and calls playPlayer.
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    }

    override fun onViewDetachedFromWindow(playerView: PlayerView) {
        SponsoredMomentsLogger.info(
            "ComposableLifecycleRule",
            "onViewDetachedFromWindow. PlayerView=$playerView player=${player}",
        )
        this.playerView = null
        // Stops further pause and resume forwarding; canPlay and the bound player are left
        // unchanged.
        lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
    }

    override fun fragmentPaused() {
        // Fragment has no role in this behavior.
    }

    override fun fragmentResumed() {
        // Fragment has no role in this behavior.
    }

    override fun setFragmentRef(fragmentRef: WeakReference<Fragment>) {
        // Fragment has no role in this behavior.
    }
}
