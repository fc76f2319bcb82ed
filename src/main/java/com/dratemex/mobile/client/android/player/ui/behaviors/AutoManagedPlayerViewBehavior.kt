/*
 * Keeps a list of PlayerViewRule objects in step with a player view's lifecycle. It forwards the
 * fragment reference, the bound player, window attach and detach, and fragment pause and resume to
 * each rule in turn. A rule registered late is brought up to the current state, and one that is
 * removed gets that state undone. While a player is bound, this behavior listens to its telemetry
 * and stores in the current media item's customInfo whether the user paused. A later play request
 * then marks auto-play only when no user pause is on record.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

import androidx.fragment.app.Fragment
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.analytics.TelemetryListener
import com.dratemex.mobile.client.android.analytics.events.player.PlayRequestedEvent
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent
import com.dratemex.mobile.client.android.analytics.events.playerui.PlayPauseTapEvent
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl
import com.dratemex.mobile.client.android.player.ui.PlayerRepository
import com.dratemex.mobile.client.android.player.ui.PlayerView
import com.dratemex.mobile.client.android.player.ui.PlayerViewBehavior
import java.lang.ref.WeakReference

/**
 * Simple player view behavior which can merge preload or other behaviors
 */
open class AutoManagedPlayerViewBehavior(playerView: PlayerView, sharedVisibilityBounds: WeakReference<Fragment>?) :
    PlayerViewBehavior(playerView, sharedVisibilityBounds), TelemetryListener {
    /**
     * Kept in registration order, and every forwarded callback follows that order. Adding does not
     * check for duplicates, so a rule added twice gets each callback twice.
     */
    val rules: MutableList<PlayerViewRule> = mutableListOf()
    /**
     * Stored so that rules registered later get the same fragment reference.
     */
    private var currentFragmentRef: WeakReference<Fragment>? = null
    open var vdmsPlayer: VDMSPlayer? = null
    @JvmField val playerRepository: PlayerRepository = PlayerRepository.instance
    val autoPlayControls: AutoPlayControls

    companion object {
        const val TAG = "AutoManagedPVBehavior"
    }

    /**
     * A rule that decides on its own when auto-play may go on (such as the network rule), and
     * tells its [RuleListener] when that changes. The fragment callbacks are of no concern to it.
     */
    interface AutoPlayRule : PlayerViewRule {
        /**
         * AutoPlayRule implementations ignore fragment callbacks by default and decide on their
         * own.
         */
        override fun setFragmentRef(fragmentRef: WeakReference<Fragment>?) {}

        override fun fragmentResumed() {}

        override fun fragmentPaused() {}
    }

    /**
     * Told by an [AutoPlayRule] that its decision may have changed.
     */
    interface RuleListener {
        fun onRuleChanged()
    }

    init {
        autoPlayControls = AutoPlayControls(this)
    }

    /**
     * Only a rule that was in the list is torn down. Teardown reverses registerRule, and detach is
     * sent only when the view is attached, so attach and detach calls stay paired.
     */
    fun unregisterRule(rule: PlayerViewRule) {
        if (rules.remove(rule)) {
            rule.bind(null)
            rule.setFragmentRef(null)
            if (playerView.isAttachedToWindow)
                rule.onViewDetachedFromWindow(playerView)
        }
    }

    /**
     * Every rule gets the same teardown as in unregisterRule, and the list is cleared only after
     * the loop has finished.
     */
    fun resetRules() {
        rules.forEach { rule ->
            with(rule) {
                bind(null)
                setFragmentRef(null)
                if (playerView.isAttachedToWindow)
                    rule.onViewDetachedFromWindow(playerView)
            }
        }
        rules.clear()
    }

    /**
     * A null rule is ignored. Otherwise state is replayed in order: fragment reference, attach
     * (only if the view is attached), then the player binding.
     */
    open fun registerRule(rule: PlayerViewRule?) {
        if (rule == null) return
        rules.add(rule)
        rule.setFragmentRef(currentFragmentRef)
        if (playerView.isAttachedToWindow)
            rule.onViewAttachedToWindow(playerView)
        rule.bind(vdmsPlayer)
    }

    override fun setFragmentRef(fragmentRef: WeakReference<Fragment>?) {
        currentFragmentRef = fragmentRef
        rules.forEach { it.setFragmentRef(currentFragmentRef) }
    }

    override fun bind(player: VDMSPlayer?) {
        super.bind(player)
        // The listener is removed from the old player first, so its telemetry stops arriving here.
        // Both casts assume the player is a VDMSPlayerImpl.
        vdmsPlayer?.run { (vdmsPlayer as VDMSPlayerImpl).removeTelemetryListener(this@AutoManagedPlayerViewBehavior) }
        vdmsPlayer = player
        // Rules are rebound even when the player is null. The listener and preload are set up only
        // for a non-null player.
        rules.forEach { it.bind(player) }
        if (player == null) {
            return
        }
        (player as VDMSPlayerImpl).addTelemetryListener(this)
        ensurePreload(vdmsPlayer!!)
    }

    open fun fragmentPaused() {
        rules.forEach { it.fragmentPaused() }
    }

    open fun fragmentResumed() {
        rules.forEach { it.fragmentResumed() }
    }

    /**
     * Window attach is passed on to every registered rule.
     */
    override fun onAttachedToWindow() {
        rules.forEach { it.onViewAttachedToWindow(playerView) }
    }

    /**
     * Window detach is passed on to every registered rule.
     */
    override fun onDetachedFromWindow() {
        rules.forEach { it.onViewDetachedFromWindow(playerView) }
    }

    /**
     * A hook for subclasses. bind calls it with the new player after the rules are bound and the
     * listener is added.
     */
    open fun ensurePreload(vdmsPlayer: VDMSPlayer) {}

    override fun onEvent(event: TelemetryEvent) {
        // Nothing is recorded unless there is a bound player, a current media item and its
        // customInfo.
        val mediaItem = vdmsPlayer?.run { (vdmsPlayer as VDMSPlayerImpl).currentMediaItem } ?: return
        val customInfo = mediaItem.customInfo ?: return
        when (event) {
            is PlayPauseTapEvent -> {
                // The match ignores case, so "PAUSE" counts as a pause. Any other action is taken
                // as play intent.
                if (event.action.equals("pause", true)) {
                    SponsoredMomentsLogger.log(
                        TAG,
                        "PlayPauseTapEvent, user intended PAUSE $playerView $vdmsPlayer"
                    )
                    customInfo["user_interaction.user_pause"] = true.toString()

                } else {
                    SponsoredMomentsLogger.log(
                        TAG,
                        "PlayPauseTapEvent, user intended PLAY $playerView $vdmsPlayer"
                    )
                    customInfo["user_interaction.user_pause"] = false.toString()
                }
            }
            is PlayRequestedEvent -> {
                // After a pause tap the flag is "true", so the request is left alone. After a play
                // tap, or with no flag (null, read as false), the request is programmatic:
                // auto_play is set to "true" and the flag to "false".
                val userPause = customInfo["user_interaction.user_pause"] as String?
                if (!(userPause?.toBoolean() ?: false)) {
                    SponsoredMomentsLogger.log(
                        TAG,
                        "PlayRequestedEvent, programmatic  PLAY, cleaning up custominfo userpause $playerView $vdmsPlayer"
                    )
                    customInfo["player.auto_play"] = true.toString()
                    customInfo["user_interaction.user_pause"] = false.toString()
                }

            }
            else -> {
                //no-op
            }
        }
    }

}
