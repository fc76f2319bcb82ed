/*
 * Builds the default auto-play rule set for a PlayerView and registers each rule with the base
 * behavior. The visibility and audio-focus rules are registered at construction. The lifecycle
 * rule is created on first access: ComposableLifecycleRule when a LifecycleOwner is available,
 * otherwise ActivityLifecycleRule. A FragmentLifecycleRule replaces the previous one each time a
 * non-null fragment reference is set. The secondary constructors chain down to the primary one,
 * filling nulls and resolving the Activity from the view's context.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

import android.app.Activity
import android.util.AttributeSet
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.dratemex.mobile.client.android.player.ui.PlayerView
import java.lang.ref.WeakReference

open class BasicPlayerViewBehavior(
    playerView: PlayerView,
    attrs: AttributeSet?,
    fragmentRef: WeakReference<Fragment>?,
    keepScreenOnSpecAttrOverride: KeepScreenOnSpec?,
    activity: Activity?,
    lifecycleOwner: LifecycleOwner?,
) : BaseAutoManagedPlayerViewBehavior(
    playerView,
    attrs,
    fragmentRef,
    keepScreenOnSpecAttrOverride,
    activity
) {

    private val lifecycleOwner = lifecycleOwner

    private var _lifecycleRule: PlayerViewRule? = null

    private fun initializeLifecycleRule() {
        // Guards against building and registering a second lifecycle rule.
        if (_lifecycleRule != null) return
        // An owner passed to the constructor wins over the view's own owner. Example: neither is
        // present, so an ActivityLifecycleRule is built.
        val owner = this.lifecycleOwner ?: playerView.lifecycleOwner
        val rule = if (owner != null) {
            ComposableLifecycleRule(
                owner,
                autoPlayControls,
                backgroundAudioPreferenceManager
            )
        } else {
            ActivityLifecycleRule(
                autoPlayControls,
                backgroundAudioPreferenceManager
            )
        }
        _lifecycleRule = rule
        registerRule(rule)
    }

    val lifecycleRule: PlayerViewRule
        get() {
            if (_lifecycleRule == null) initializeLifecycleRule()
            // initializeLifecycleRule assigns the field on both branches, so it is non-null here.
            return _lifecycleRule!!
        }

    /**
     * Null when the composable rule was chosen instead.
     */
    val activityLifecycleRule: ActivityLifecycleRule?
        get() = lifecycleRule as? ActivityLifecycleRule
    /**
     * Null when the activity rule was chosen instead.
     */
    val composableLifecycleRule: ComposableLifecycleRule?
        get() = lifecycleRule as? ComposableLifecycleRule
    val viewVisibilityRule = ScrollVisibilityAutoPlayRule(autoPlayControls)
    val audioManagingRule =
        AudioFocusAutoPlayRule(autoPlayControls, playerView.playbackUseCase, playerView.context)
    var fragmentLifecycleRule: FragmentLifecycleRule? = null
    val visibilityPercentage: Float get() = viewVisibilityRule.visibleRatio
    /**
     * After storing the new threshold it re-evaluates visibility immediately, without waiting for
     * the next scroll.
     */
    fun updateScrollVisibilityRule(percent: Float) = viewVisibilityRule.run {
        visibilityThreshold = percent
        onScrollChanged()
    }

    constructor(playerView: PlayerView, attrs: AttributeSet?) :
            this(playerView, attrs, null)

    constructor(playerView: PlayerView, attrs: AttributeSet?, fragmentRef: WeakReference<Fragment>?) :
            this(playerView, attrs, fragmentRef, null)

    constructor(
        playerView: PlayerView, attrs: AttributeSet?, fragmentRef: WeakReference<Fragment>?,
        keepScreenOnSpecAttrOverride: KeepScreenOnSpec?
    ) : this(
        playerView, attrs, fragmentRef, keepScreenOnSpecAttrOverride,
        com.quatador.mobile.ads.sponsoredmoments.utils.getActivity(playerView.context)
    )

    constructor(
        playerView: PlayerView, attrs: AttributeSet?, fragmentRef: WeakReference<Fragment>?,
        keepScreenOnSpecAttrOverride: KeepScreenOnSpec?, activity: Activity?
    ) : this(
        playerView, attrs, fragmentRef, keepScreenOnSpecAttrOverride, activity, null
    )

    /**
     * Property initializers and init blocks run in declaration order, so both rules above already
     * exist when they are registered here.
     */
    init {
        registerRule(viewVisibilityRule)
        registerRule(audioManagingRule)
    }

    /**
     * Falls back to the default type when no network rule is set.
     */
    val networkAutoConnectionRuleType: NetworkAutoPlayConnectionRule.Type
        get() = networkAutoPlayConnectionRule?.autoPlayType
            ?: defaultNetworkAutoPlayConnectionRuleType

    override fun onAttachedToWindow() {
        // Reading the property forces the lifecycle rule to be created and registered before the
        // base class's attach handling runs.
        lifecycleRule
        super.onAttachedToWindow()
    }

    override fun setFragmentRef(fragmentRef: WeakReference<Fragment>?) {
        // The old fragment rule is unregistered first, so at most one fragment rule is registered
        // at a time.
        fragmentLifecycleRule?.also { unregisterRule(it) }

        if (fragmentRef == null) {
            super.setFragmentRef(null)
            return
        }
        fragmentLifecycleRule =
            FragmentLifecycleRule(fragmentRef, autoPlayControls, backgroundAudioPreferenceManager)

        super.setFragmentRef(fragmentRef)
        registerRule(fragmentLifecycleRule)
    }
}
