/*
 * Plays a Lottie intro animation once and then finishes with RESULT_OK. In onCreate the activity
 * registers itself as the animation's listener. The start callback records in the shared store
 * that the intro played and signals that onboarding began, and the end callback sets the result
 * and closes the screen. A night-mode check picks which animation asset loads. Pause, resume and
 * destroy keep playback in step with the lifecycle, and the listener is removed before the
 * activity is torn down.
 */
package com.yahoo.doubleplay.onboarding.presentation.view.activity

import android.animation.Animator
import android.os.Bundle
import com.airbnb.lottie.LottieAnimationView
import com.yahoo.doubleplay.common.util.DeviceUtil
import com.yahoo.doubleplay.store.SharedStore
import com.yahoo.mobile.client.android.yahoo.R
import javax.inject.Inject

class OnboardingIntroActivity : BaseOnboardingActivity(), Animator.AnimatorListener {

    @Inject
    lateinit var sharedStore: SharedStore

    /**
     * Assigned in onCreate, and every later callback reads it, so touching it before onCreate
     * would throw an uninitialized-property error.
     */
    lateinit var lottieAnimationView: LottieAnimationView

    /**
     * The store is updated when playback starts, not when it ends, so the intro counts as played
     * even if the user leaves mid-animation.
     */
    override fun onAnimationStart(animation: Animator) {
        sharedStore.markOnboardingIntroPlayed()
        sharedStore.notifyOnboardingStarted(this)
    }

    override fun onAnimationEnd(animation: Animator) {
        setResult(RESULT_OK)
        finish()
    }

    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animator: Animator) {}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The message is announced once the window is attached, so screen-reader users hear it
        // while the animation plays.
        lottieAnimationView.announceForAccessibility(resources.getString(R.string.a11y_building_feed))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding_intro)

        lottieAnimationView = findViewById(R.id.onboarding_icon)
        lottieAnimationView.addAnimatorListener(this)

        val context = lottieAnimationView.context
        if (DeviceUtil.isNightModeEnabled(context)) {
            lottieAnimationView.setAnimation("onboarding_night.json")
        } else {
            lottieAnimationView.setAnimation("onboarding.json")
        }
    }

    override fun onPause() {
        lottieAnimationView.pauseAnimation()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Continues playback from the frame where onPause stopped it; the check avoids restarting
        // a run that is already going.
        if (lottieAnimationView.isAnimating.not()) {
            lottieAnimationView.resumeAnimation()
        }
    }

    override fun onDestroy() {
        if (lottieAnimationView.isAnimating) {
            lottieAnimationView.cancelAnimation()
        }
        // Removing the listener drops the view's reference to this activity, so no late callback
        // can finish it after destruction.
        lottieAnimationView.removeAnimatorListener(this)
        super.onDestroy()
    }

}
