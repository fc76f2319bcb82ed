/*
 * Pauses and resumes a bound VDMSPlayer in step with the Activity hosting its PlayerView, for
 * views without a lifecycle owner. Attaching the view stores it and registers
 * ActivityLifecycleCallbacks on the Application; detaching clears it and unregisters. bind moves a
 * PlaybackPauseListener from the old player to the new one. The companion's handlers and the
 * listener share state through canPlay and pendingResume. A stop of the host Activity pauses the
 * player, sets pendingResume and clears canPlay. The listener re-pauses playback that starts while
 * canPlay is false. The next start of the host Activity restores canPlay and plays if a resume was
 * pending.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

import android.app.Activity
import android.app.Application
import androidx.fragment.app.Fragment
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.audio.AudioPlayerView
import java.lang.ref.WeakReference

/**
 * Lifecycle rule used when no lifecycle owner is available for the [PlayerView].
 *
 * Pauses playback when the [PlayerView]'s Activity stops or pauses (unless background audio is preferred
 * or the view is an [AudioPlayerView]) and resumes it once that Activity starts or resumes again.
 */
class ActivityLifecycleRule(
    val autoPlayControls: AutoPlayControls,
    val backgroundAudioPreferenceManager: BackgroundAudioPreferenceManager
) : PlayerViewRule {

    /**
     * Returned by videoCanPlay. It is cleared by handleActivityStopped and set again by
     * handleActivityStarted for the host Activity.
     */
    var canPlay = true
    /**
     * Set when this rule or its listener pauses playing video. The next start of the host Activity
     * consumes it by calling play.
     */
    var pendingResume = false
    var playerView: PlayerView? = null
    var player: VDMSPlayer? = null
    /**
     * Built once per rule, so the same instance is registered on attach and unregistered on
     * detach.
     */
    private val activityCallbacks = ActivityLifecycleCallbacks(this)
    private val pauseListener = PlaybackPauseListener(this)

    override fun videoCanPlay() = canPlay

    /**
     * Keeps the attached [PlayerView] and registers for the Activity lifecycle callbacks.
     */
    override fun onViewAttachedToWindow(playerView: PlayerView) {
        val player = player
        SponsoredMomentsLogger.logVerbose(
            "ActivityLifecycleRule",
            "onViewAttachedToWindow. PlayerView=$playerView player=$player"
        )
        this.playerView = playerView
        // Registering on the application context delivers events for every Activity in the app.
        // This is why each handler compares the event's Activity with the view's own Activity.
        playerView.context.let { context ->
            val application = context?.applicationContext as Application
            application.registerActivityLifecycleCallbacks(activityCallbacks)
        }
    }

    /**
     * Drops the detached [PlayerView] and unregisters from the Activity lifecycle callbacks.
     */
    override fun onViewDetachedFromWindow(playerView: PlayerView) {
        val player = player
        SponsoredMomentsLogger.logVerbose(
            "ActivityLifecycleRule",
            "onViewDetachedFromWindow. PlayerView=$playerView player=$player"
        )
        this.playerView = null
        playerView.context.let { context ->
            val application = context?.applicationContext as Application
            application.unregisterActivityLifecycleCallbacks(activityCallbacks)
        }
    }

    override fun bind(player: VDMSPlayer?) {
        SponsoredMomentsLogger.logVerbose("ActivityLifecycleRule", "binding to player: $player")
        // The listener is removed from the previous player before being added to the new one, so a
        // replaced player no longer reports onPlaying to this rule.
        val oldPlayer: VDMSPlayer? = this.player
        if (oldPlayer != null) {
            oldPlayer.removePlaybackEventListener(pauseListener)
        }

        if (player != null) {
            this.player = player
            player.addPlaybackEventListener(pauseListener)
        }
    }

    /**
     * NOOP
     */
    override fun fragmentResumed() {}
    override fun fragmentPaused() {}
    override fun setFragmentRef(reference: WeakReference<Fragment>?) {}

    companion object {
        /**
         * Called from [ActivityLifecycleCallbacks] when an Activity starts or resumes.
         */
        fun handleActivityStarted(rule: ActivityLifecycleRule, activity: Activity) {

            // Pauses only when the view's Activity differs from the started one and the engine is
            // playing. It clears pendingResume so this pause is not undone by a later start.
            fun VDMSPlayer.pauseIfActivityDoesNotMatch(contextAsActivity: Activity?) {
                if (contextAsActivity != activity && engineState.isPlaying()) {
                    SponsoredMomentsLogger.logDebug(
                        "ActivityLifecycleRule",
                        "explicitly calling previous activity pause()"
                    )
                    rule.pendingResume = false
                    pause()
                }
            }

            /**
             * If Activity is same context as is associated with the player, then
             * - set [ActivityLifecycleRule.canPlay] to true
             * - If we had [ActivityLifecycleRule.pendingResume] then let's resume playback
             * Otherwise pause the [PlayerView]'s player if it is not the bound one and is playing.
             */
            fun Activity.playPauseOrIgnore() {
                // With no attached view there is no Activity to compare, so the event is ignored.
                val currentPlayerView = rule.playerView ?: return
                val activity = this
                val playerViewsContextAsActivity =
                    com.quatador.mobile.ads.sponsoredmoments.utils.getActivity(currentPlayerView.context)
                val isPlayerViewsContextSameAsActivity = playerViewsContextAsActivity == activity
                SponsoredMomentsLogger.logVerbose(
                    "ActivityLifecycleRule",
                    "...isPlayerViewsContextTheSameAsActivity(onActivityStarted)=$isPlayerViewsContextSameAsActivity playerView=$currentPlayerView activity=${activity}"
                )

                when {
                    // Example: Activity A hosts the view and stops while playing, which sets
                    // pendingResume true and canPlay false. When A starts, canPlay becomes true,
                    // pendingResume becomes false, and play() runs once.
                    isPlayerViewsContextSameAsActivity -> {
                        rule.canPlay = true
                        val player = rule.player ?: return@playPauseOrIgnore
                        when (rule.pendingResume) {
                            true -> {
                                rule.pendingResume = false
                                SponsoredMomentsLogger.logDebug("ActivityLifecycleRule", "...autoPlayControls.play()")
                                player.play()
                            }
                            else -> Unit
                        }
                    }
                    else -> {
                        // A different Activity started. Only the view's player is considered, and
                        // only when it is not the same instance as the bound rule.player. In this
                        // branch the view's Activity already differs from the started one.
                        currentPlayerView.player?.takeIf { rule.player !== it }?.pauseIfActivityDoesNotMatch(
                            playerViewsContextAsActivity
                        )
                    }
                }
            }

            activity.playPauseOrIgnore()
        }

        fun handleActivityStopped(rule: ActivityLifecycleRule, activity: Activity) {
            // Without an attached view the stop cannot be matched to the host Activity, so nothing
            // changes.
            val playerView = rule.playerView ?: return
            val playerViewsContextAsActivity = com.quatador.mobile.ads.sponsoredmoments.utils.getActivity(playerView.context)
            val isPlayerViewsContextSameAsActivity = playerViewsContextAsActivity == activity
            SponsoredMomentsLogger.logDebug(
                "ActivityLifecycleRule",
                "...isPlayerViewsContextTheSameAsActivity(onActivityStopped)=$isPlayerViewsContextSameAsActivity playerView=$playerView activity=${activity}"
            )

            // Pauses only when a player is bound, background audio is not preferred, the engine is
            // playing and the view is not an AudioPlayerView. An audio view instead keeps canPlay
            // true. If nothing was playing at stop time, pendingResume and canPlay are left as
            // they were.
            val onStopAction: () -> Unit = {
                val player = rule.player
                if (player != null &&
                    !rule.backgroundAudioPreferenceManager.shouldPlayInBackground() &&
                    player.engineState.isPlaying() &&
                    playerView !is AudioPlayerView
                ) {
                    rule.pendingResume = true
                    rule.autoPlayControls.pausePlayer()
                    rule.canPlay = false
                } else if (playerView is AudioPlayerView) {
                    rule.canPlay = true
                }
            }

            when {
                // Stops of any other Activity leave playback alone.
                isPlayerViewsContextSameAsActivity -> onStopAction.invoke()
                else -> Unit
            }
        }

    }
}
