/*
 * Decides whether the screen should stay on for a bound player and posts flag changes to the main
 * thread as a LiveStopTask. bind moves a KeepScreenOnListener from the old player to the new one.
 * For the old player it requests the flag off if the last forced state was on. For the new player
 * it requests the flag on when shouldKeepScreenOn holds. updateScreenFlag drops any request equal
 * to lastForcePlaying. Fragment, visibility and window events are ignored, and videoCanPlay never
 * blocks playback.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

import android.app.Activity
import androidx.fragment.app.Fragment
import com.dratemex.mobile.client.android.MainThreadRunner
import com.dratemex.mobile.client.android.player.LiveStopTask
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.PlayerView
import java.lang.ref.WeakReference

/**
 * Owns the playerListener for the activity
 * Adds/removes screen flag to the Activity window when appropriate to keep screen on while playing
 */
class KeepScreenOnRule(
    activity: Activity,
    keepScreenOnSpec: KeepScreenOnSpec
) : PlayerViewRule {

    @JvmField val screenManager = ScreenOnManager.INSTANCE
    val playerListener = KeepScreenOnListener(this)
    @JvmField val activityRef = WeakReference(activity)
    @JvmField var player: VDMSPlayer? = null
    /**
     * Never throws, so this rule must not be constructed for that spec. WhenPlayingAndNotMuted
     * gives true and WhenPlaying gives false.
     */
    @JvmField val isSensitiveToMuteStatus = when (keepScreenOnSpec) {
        KeepScreenOnSpec.Never -> throw IllegalArgumentException("cannot accept NEVER as a spec")
        KeepScreenOnSpec.WhenPlaying -> false
        KeepScreenOnSpec.WhenPlayingAndNotMuted -> true
    }
    /**
     * Cached from the player on each bind.
     */
    @JvmField var isPlayerMuted = false
    @JvmField var lastForcePlaying = false

    /**
     * NOOP on fragment/visibility events...we are watching player playback state
     */
    override fun fragmentResumed() {}
    override fun fragmentPaused() {}
    override fun videoCanPlay(): Boolean = true

    /**
     * NOOP on attached/detached from window
     */
    override fun onViewAttachedToWindow(playerView: PlayerView) {}
    override fun onViewDetachedFromWindow(playerView: PlayerView) {}
    override fun setFragmentRef(reference: WeakReference<Fragment>?) {}

    /**
     * With mute sensitivity on, a muted player gives false even while playing. With no player
     * bound, the result is false.
     */
    fun shouldKeepScreenOn() = when (val player = player) {
        null -> false
        else ->
            if (isSensitiveToMuteStatus && player.isMuted) false
            else player.engineState.isPlaying()
    }

    // Posts the flag change to the main thread
    fun updateScreenFlag(forcePlaying: Boolean) {
        if (lastForcePlaying == forcePlaying) {
            return
        }
        // Each request that differs from lastForcePlaying is posted to the main thread rather than
        // applied on the calling thread.
        MainThreadRunner.runOnMainThread(LiveStopTask(this, forcePlaying))
    }

    override fun bind(player: VDMSPlayer?) {
        val oldPlayer: VDMSPlayer? = this.player
        val listener = playerListener
        if (oldPlayer != null) {
            oldPlayer.removePlaybackEventListener(listener)
            // Clears the flag only if it was last forced on for the old player.
            if (lastForcePlaying) {
                updateScreenFlag(false)
            }
        }

        this.player = player
        if (player != null) {
            isPlayerMuted = player.isMuted
            player.addPlaybackEventListener(listener)
            // The new player may already be playing, so the flag is requested at bind time instead
            // of waiting for a playback event.
            if (shouldKeepScreenOn()) {
                updateScreenFlag(true)
            }
        }
    }

    override fun toString(): String {
        val isPlayerMuted = isPlayerMuted
        val lastForcePlaying = lastForcePlaying
        val player = player
        return "KeepScreenOnRule(activity=${activityRef.get()}, isSensitiveToMuteStatus=$isSensitiveToMuteStatus, isPlayerMuted=$isPlayerMuted, lastForcePlaying=$lastForcePlaying, player=$player)"
    }
}
