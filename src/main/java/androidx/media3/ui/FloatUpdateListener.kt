package androidx.media3.ui

import android.animation.ValueAnimator

/**
 * An animator update listener of the player UI that the shrinker placed in this package (kind 7,
 * FloatAnimator's): each frame hands the animated float value to the captured callback.
 */
class FloatUpdateListener(private val callback: Any, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
    @Suppress("UNCHECKED_CAST")
    override fun onAnimationUpdate(animation: ValueAnimator) {
        (callback as (Float) -> Unit).invoke(animation.animatedValue as Float)
    }
}
