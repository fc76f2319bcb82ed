/*
 * Ties a Lottie splash animation to a lifecycle owner. Construction registers the helper as an
 * observer, loops frames 0 to 120 forever, and forwards the animator's end event to the supplied
 * callback. After that, lifecycle events drive playback: start plays, pause pauses, resume
 * continues only when stopped, and destroy detaches listeners and cancels.
 */
package com.yahoo.doubleplay.common.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable

/**
 * Helper class for managing splash screen lottie animation
 */
class SplashAnimationHelper(lifecycleOwner: LifecycleOwner, private val animationView: LottieAnimationView,
                            private val onAnimationEnd: () -> Unit
)
    : LifecycleObserver {

    init {
        lifecycleOwner.lifecycle.addObserver(this)
        animationView.repeatCount = LottieDrawable.INFINITE
        animationView.setMinAndMaxFrame(0, 120)
        animationView.setFrame(0)
        val mAnimatorListener = object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                onAnimationEnd.invoke()
            }
        }
        animationView.addAnimatorListener(mAnimatorListener)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun startAnimation() {
        animationView.playAnimation()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pauseAnimation() {
        animationView.pauseAnimation()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resumeAnimation() {
        // ON_RESUME follows ON_START, and playAnimation has usually already started by then, so
        // this check skips a redundant resume.
        if (!animationView.isAnimating) {
            animationView.resumeAnimation()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun clearAnimation() {
        // Listeners are removed before cancelling, so this teardown runs no listener callback.
        animationView.removeAllAnimatorListeners()
        if (animationView.isAnimating) {
            animationView.cancelAnimation()
        }
        animationView.removeAllUpdateListeners()
    }
}
