/*
 * Gates autoplay on the hosting fragment's pause and resume state and on its visibility.
 * fragmentPaused and fragmentResumed record the state and pause or play through autoPlayControls,
 * and videoCanPlay reads that state back. The fragment is held weakly, so once it is collected it
 * counts as not playable. Player binding and view attachment play no part in this rule.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

import androidx.fragment.app.Fragment
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.player.VDMSPlayer
import com.dratemex.mobile.client.android.player.ui.PlayerView
import java.lang.ref.WeakReference

/**
 * This class represents a set of rules that relies on the pause and
 * resume state of the fragment and on its visibility.
 */
class FragmentLifecycleRule(
    @JvmField val fragmentRef: WeakReference<Fragment>,
    @JvmField val autoPlayControls: AutoPlayControls,
    @JvmField val backgroundAudioManager: BackgroundAudioPreferenceManager
) : PlayerViewRule {

    /**
     * Stays UNKNOWN until the first fragment callback, so videoCanPlay returns false until then.
     */
    @JvmField
    var fragmentState: FragmentState = FragmentState.UNKNOWN

    fun log(message: String) {
        SponsoredMomentsLogger.debug("FragmentLifecycleRule", "${fragmentRef.get()} : $message")
    }

    override fun bind(player: VDMSPlayer?) {
    }

    override fun onViewAttachedToWindow(playerView: PlayerView) {
    }

    override fun onViewDetachedFromWindow(playerView: PlayerView) {
    }

    override fun fragmentPaused() {
        log("fragmentPaused")
        // When background audio is allowed, the player is not paused and the state is not changed,
        // so a state of RESUMED stays RESUMED and videoCanPlay can still return true while the
        // fragment is paused.
        if (backgroundAudioManager!!.shouldPlayInBackground()) {
            return
        }
        fragmentState = FragmentState.PAUSED
        autoPlayControls!!.pausePlayer()
    }

    override fun fragmentResumed() {
        log("fragmentResumed")
        fragmentState = FragmentState.RESUMED
        autoPlayControls!!.playPlayer()
    }

    override fun videoCanPlay(): Boolean {
        return when (fragmentState) {
            FragmentState.UNKNOWN -> {
                log("videoCanPlay...false as unknown.")
                false
            }
            FragmentState.PAUSED -> {
                log("videoCanPlay...false as paused.")
                false
            }
            FragmentState.RESUMED -> {
                // All three checks must hold. For example, a resumed fragment with userVisibleHint
                // false gives false, and so does a weak reference that has been cleared.
                val fragment = fragmentRef.get()
                val canPlay =
                    fragment != null &&
                        fragment.isVisible &&
                        fragment.userVisibleHint
                log("videoCanPlay..." + canPlay + " as resumed.")
                canPlay
            }
        }
    }

    /**
     * The constructor's reference is kept; a new one passed here is ignored.
     */
    override fun setFragmentRef(fragmentRef: WeakReference<Fragment>) {
    }

    /** Whether the fragment was last paused or resumed; UNKNOWN before either. */
    enum class FragmentState { UNKNOWN, PAUSED, RESUMED }
}

