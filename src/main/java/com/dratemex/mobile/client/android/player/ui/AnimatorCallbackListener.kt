package com.dratemex.mobile.client.android.player.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/**
 * FloatAnimator's start and end callbacks: kind 1 runs the action when the animation starts, any
 * other kind when it ends.
 */
class AnimatorCallbackListener(private val action: () -> Any?, private val kind: Int) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        if (kind == 1) action()
    }

    override fun onAnimationEnd(animation: Animator) {
        if (kind != 1) action()
    }
}
