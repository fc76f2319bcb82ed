/*
 * Fades a read more button and its arrow in together, making both visible on the first frame and
 * copying the animated alpha to each.
 */
package com.valsatec.fireplace.widget

import android.animation.ValueAnimator
import android.view.View
import android.widget.TextView

class ReadMoreFadeListener(
    private val readMoreButton: TextView,
    private val readMoreArrowView: View
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(readMoreAnimator: ValueAnimator) {
        if (readMoreButton.visibility != View.VISIBLE) {
            readMoreButton.visibility = View.VISIBLE
            readMoreArrowView.visibility = View.VISIBLE
        }
        // The animated value must be a Float, as ValueAnimator.ofFloat produces.
        readMoreButton.alpha = readMoreAnimator.animatedValue as Float
        readMoreArrowView.alpha = readMoreAnimator.animatedValue as Float
    }
}
