package landaZo.core.view.typingview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

/** Ends the drag once the real-time layout is back in place, so the next drag can start. */
internal class SpringBackListener(private val layout: RealTimeLayout) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        layout.beingDragged = false
        layout.springBackAnimator?.removeAllListeners()
        layout.springBackAnimator = null
    }
}
