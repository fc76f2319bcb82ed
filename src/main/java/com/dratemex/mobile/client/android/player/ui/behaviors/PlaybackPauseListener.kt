package com.dratemex.mobile.client.android.player.ui.behaviors

import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.player.listeners.PlayerEventAdapter
import java.lang.ref.WeakReference

/**
 * Implementation details of [ActivityLifecycleRule] and [ComposableLifecycleRule]
 *
 * If we receive onPlaying callback while the rule does not allow playback, we will
 * pause the video.
 */
class PlaybackPauseListener private constructor(
    val ruleType: Int,
    val ruleRef: WeakReference<*>
) : PlayerEventAdapter() {
    /**
     * The ruleType value picks the branch in onPlaying. 0 means ActivityLifecycleRule and 1 means
     * ComposableLifecycleRule.
     */
    constructor(rule: ActivityLifecycleRule) : this(0 /* ruleType */, WeakReference(rule))
    internal constructor(rule: ComposableLifecycleRule) : this(1 /* ruleType */, WeakReference(rule))

    override fun onPlaying() {
        when (ruleType) {
            0 -> {
                super.onPlaying()
                val rule: ActivityLifecycleRule = ruleRef.get() as? ActivityLifecycleRule ?: return
                // If playback starts while the rule forbids it, the player is paused. For the
                // activity rule the resume is remembered, so the next start of the matching
                // activity plays again.
                if (!rule.canPlay) {
                    SponsoredMomentsLogger.logDebug(
                        "ActivityLifecycleRule",
                        "onPlaying...pausing via autoPlayControls.pause() $rule"
                    )
                    rule.pendingResume = true
                    rule.autoPlayControls.pausePlayer()
                }
            }

            else -> {
                // Any ruleType other than 0 falls into this branch and expects a
                // ComposableLifecycleRule. A cast to the wrong type makes the weak reference
                // lookup return here without doing anything.
                super.onPlaying()
                val rule: ComposableLifecycleRule = ruleRef.get() as? ComposableLifecycleRule ?: return
                if (!rule.canPlay) {
                    SponsoredMomentsLogger.logDebug(
                        "ComposableLifecycleRule",
                        "onPlaying...pausing via autoPlayControls.pause() $rule"
                    )
                    rule.isAttached = true
                    rule.autoPlayControls.pausePlayer()
                }
            }
        }
    }
}
