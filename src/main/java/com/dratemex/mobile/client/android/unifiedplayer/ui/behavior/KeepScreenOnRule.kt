/*
 * Player view rule that keeps the activity's screen on while the bound player plays. bind moves a
 * PlaybackListener from the previous player to the new one and syncs the screen flag with each
 * player's engine state. After that, only onPlaying and onPaused change the flag, and every other
 * playback callback does nothing. All flag changes go through toggleScreen, which posts the
 * ScreenOnManager call to the main thread.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.behavior

import android.app.Activity

import androidx.fragment.app.Fragment

import com.dratemex.mobile.client.android.MainThreadRunner
import com.dratemex.mobile.client.android.SafeRunnable
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.PlaybackParameters
import com.dratemex.mobile.client.android.player.error.PlayerError
import com.dratemex.mobile.client.android.player.listeners.PlaybackStateListener
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.behaviors.ScreenOnManager
import com.dratemex.mobile.client.android.player.ui.behaviors.PlayerViewRule

import java.lang.ref.WeakReference

open class KeepScreenOnRule(private val activity: Activity) : PlayerViewRule {
    private val screenManager = ScreenOnManager
    private val playbackListener = PlaybackListener()

    private var player: VDMSPlayer? = null

    /**
     * Because the call is posted to the main thread, playback callbacks can request a change from
     * whatever thread they arrive on.
     */
    private fun toggleScreen(forceOn: Boolean) {
        MainThreadRunner.runOnMainThread(object : SafeRunnable() {
            override fun safeRun() {
                screenManager.setKeepScreenOn(activity, forceOn)
            }
        })
    }

    override fun bind(player: VDMSPlayer?) {
        // The old player's listener is removed first, and the screen flag is cleared if that
        // player's state was keeping it on. This way a swap leaves neither a second listener nor a
        // flag set for a player no longer bound.
        this.player?.let {
            (it as VDMSPlayerImpl).removePlaybackEventListener(playbackListener)
            if (it.engineState.shouldKeepScreenOn()) {
                toggleScreen(false)
            }
        }

        // A null player only detaches: the field still references the previous player, so a later
        // bind runs the removal and state check on it again.
        player ?: return
        this.player = player

        (player as VDMSPlayerImpl).addPlaybackEventListener(playbackListener)

        // Syncs the flag with the player's current state at bind time instead of waiting for the
        // next onPlaying.
        if (player.engineState.shouldKeepScreenOn()) {
            toggleScreen(true)
        }
    }

    override fun onViewAttachedToWindow(playerView: PlayerView) {

    }

    override fun onViewDetachedFromWindow(playerView: PlayerView) {

    }

    override fun fragmentPaused() {

    }

    override fun fragmentResumed() {

    }

    override fun videoCanPlay(): Boolean {
        // This rule never blocks playback.
        return true
    }

    override fun setFragmentRef(fragmentRef: WeakReference<Fragment>?) {

    }

    /**
     * Only onPlaying and onPaused act. Completion, errors, idle and interruption leave the flag as
     * the last of those two calls set it.
     */
    inner class PlaybackListener : PlaybackStateListener {

        override fun onInitializing() {

        }

        override fun onInitialized() {

        }

        override fun onIntentToPlay() {

        }

        override fun onPlaybackBegun() {

        }

        /**
         * Not an override, so it runs only when called directly.
         */
        fun onPlaybackStartDelayed() {}

        override fun onPlaying() {
            toggleScreen(true)
        }

        override fun onPaused() {
            toggleScreen(false)
        }

        override fun onRenderedFirstFrame() {

        }

        override fun onFrame() {

        }

        override fun onPlayerErrorEncountered(playerError: PlayerError?) {
        }

        override fun onFatalErrorRetry() {

        }

        override fun onIdle() {

        }

        override fun onPlayComplete() {

        }

        override fun onSizeAvailable(width: Long, height: Long) {

        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters?) {

        }

        override fun onPlaybackNonFatalErrorEncountered(message: String?, details: String?) {

        }

        override fun onPlaybackFatalErrorEncountered(message: String?, details: String?) {

        }

        override fun onPlayInterrupted() {

        }

        override fun onPlayIncomplete() {

        }

        override fun onContentSkipped(fromItem: MediaItem<*, *, *, *, *, *>?, toItem: MediaItem<*, *, *, *, *, *>?) {

        }

        override fun onContentChanged(index: Int, beforeItem: MediaItem<*, *, *, *, *, *>?, breakItem: BreakItem?) {

        }

        override fun onAudioChanged(sampleRate: Long, channelCount: Float, pcmEncoding: Float) {

        }

        override fun onPreparing() {

        }

        override fun onPrepared() {

        }

        override fun onCachedPlaylistAvailable(isAvailable: Boolean) {

        }

        override fun onPlayRequest() {

        }

        override fun onPlayIncomplete(failedItem: MediaItem<*, *, *, *, *, *>?, failedBreak: BreakItem?) {

        }

        override fun onPlayerSizeAvailable(offsetWidth: Long, offsetHeight: Long) {

        }
    }
}
