package landaZo.core.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.widget.TextView

/** The colour animation of a new comment's time, and whether it is showing. */
class HighlightAnimator {
    var animator: ValueAnimator? = null
    var isHighlighted = false
}

/**
 * Colours the time with each animated value while [onUpdate] allows it; once it no longer does
 * (the comment was seen, or the row was unbound), the animation stops.
 */
class HighlightUpdateListener(
    private val highlight: HighlightAnimator,
    private val onUpdate: () -> Boolean,
    private val timeView: TextView
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        if (onUpdate()) {
            highlight.isHighlighted = true
            timeView.setTextColor(animation.animatedValue as Int)
        } else {
            animation.cancel()
        }
    }
}

/** At the animation's end the highlight is over: [onEnd] runs. */
class HighlightEndListener(
    private val highlight: HighlightAnimator,
    private val onEnd: () -> Unit
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        highlight.isHighlighted = false
        onEnd()
    }
}
