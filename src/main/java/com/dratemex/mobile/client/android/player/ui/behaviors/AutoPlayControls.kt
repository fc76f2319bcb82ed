package com.dratemex.mobile.client.android.player.ui.behaviors

import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.player.PlayerConfig
import com.dratemex.mobile.client.android.player.VDMSPlayer

/**
 * [AutoPlayControls] is exposed to [PlayerViewRule] implementors so that they can define ways
 * of controlling auto-play
 */
class AutoPlayControls(
    internal val behavior: AutoManagedPlayerViewBehavior
) : AutoManagedPlayerViewBehavior.RuleListener {
    /**
     * A rule's decision changed: play when every rule allows it, else pause.
     */
    override fun onRuleChanged() {
        if (behavior.rules.all { it.videoCanPlay() }) playPlayer() else pausePlayer()
    }

    /**
     * @return True if [player] is able to play, according to this instance's [AutoManagedPlayerViewBehavior]
     */
    internal fun canPlayerPlay(player: VDMSPlayer): Boolean {
        // A player can play only when the repository does not report it as blocking.
        val isBlocking = behavior.playerRepository.isBlocking(player)
        val result = !isBlocking
        SponsoredMomentsLogger.logDebug(
            TAG,
            "...canThisPlayerPlay=${result} player=${player}"
        )
        return result
    }

    /**
     * Pauses the underlying [VDMSPlayer]
     */
    internal fun pausePlayer() {
        SponsoredMomentsLogger.logDebug(TAG, "pause entered for player=${behavior.vdmsPlayer}")
        // A null player gives null, not false, so no pause call is made.
        if (behavior.vdmsPlayer?.engineState?.isPaused() == false) {
            SponsoredMomentsLogger.logInfo(TAG, "pause() invoked! ${behavior.vdmsPlayer}")
            behavior.vdmsPlayer?.pause()
        } else {
            SponsoredMomentsLogger.logDebug(TAG, "pause skipped because already in paused state")
        }
    }

    /**
     * Plays the underlying [VDMSPlayer]
     */
    internal fun playPlayer() {
        // Play runs a chain of checks: the user-pause flag, a pause_override on any player
        // (honoured only when retry is enabled), the engine state, the repository, and finally
        // every rule's videoCanPlay.
        val player = behavior.vdmsPlayer

        val currentMediaItem = player?.currentMediaItem

        // early exit if user has paused the video
        if (currentMediaItem?.customInfo?.run { get("user_interaction.user_pause").toBoolean() } == true) {
            SponsoredMomentsLogger.logDebug(TAG, "...play() early exit due to isUserPaused().")
            return
        }

        // early exit if any player is paused with override
        val checkIsAnyOtherPlayerBlockedOrPausedWithOverride = behavior.playerRepository.playersById.values.filterNotNull().any { player ->
            val currentMediaItem = player.currentMediaItem
            currentMediaItem?.customInfo?.run {
                val userPauseWithOverride = get("user_interaction.pause_override").toBoolean()
                userPauseWithOverride
            } ?: false
        }

        val isRetryEnabled = PlayerConfig.DEFAULT_CONFIG.isRetryEnabled

        if(isRetryEnabled && checkIsAnyOtherPlayerBlockedOrPausedWithOverride) {
            SponsoredMomentsLogger.logInfo(
                TAG,
                "...play() early exit due to isAnyPlayerPauseWithOverride()."
            )
            return
        }

        // early exit if already playing
        if (player?.engineState?.isPlaying() == false && player.engineState?.state != 2) {

            val canThisPlayerPlay: Boolean = canPlayerPlay(player)
            if (canThisPlayerPlay) {
                // we can play, but should we play?
                SponsoredMomentsLogger.logDebug(TAG, "...testing if videoCanPlay")
                // The first rule that refuses stops playback, so all rules must agree.
                for (rule in behavior.rules) {
                    if (!rule.videoCanPlay()) {
                        SponsoredMomentsLogger.logInfo(
                                TAG,
                                "...exiting without play(2) as rule cannot Play: rule=${rule} player=${player} playerView=${behavior.playerView}"
                        )
                        return
                    }
                }

                SponsoredMomentsLogger.logDebug(TAG, "...playing explicitly via player.play()")
                player.play()
                return
            }
        }

        // edge cases and internal error cases
        if (player == null) {
            SponsoredMomentsLogger.logDebug(TAG, "...cannot play because player == null")
        } else {
            if (player.engineState?.isPlaying() == true) {
                // this case is not really an error, because we know it is already playing
            } else if (!canPlayerPlay(player)) {
                // We cannot call play if other players are blocked.
                SponsoredMomentsLogger.logDebug(TAG, "...cannot play because canThisPlayerPlay() is FALSE")
            } else {
                // It can play and is not already playing, but play() exited for another reason.
                SponsoredMomentsLogger.logDebug(
                        TAG,
                        "...internal error-no reason found why we cannot play"
                )
            }
        }
    }
    companion object {
        private val TAG: String = "AutoManagedPVBehavior"
    }
}
