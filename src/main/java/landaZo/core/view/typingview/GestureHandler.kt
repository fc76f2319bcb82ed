package landaZo.core.view.typingview

import android.view.GestureDetector
import android.view.MotionEvent

/** A fling throws the real-time layout off the screen on the side it points to. */
internal class GestureHandler(private val layout: RealTimeLayout) :
    GestureDetector.SimpleOnGestureListener() {

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        if (velocityX == 0f) return false
        if (velocityX < 0) layout.slideOutLeft(FLING_DURATION) else layout.slideOutRight(FLING_DURATION)
        return true
    }

    private companion object {
        const val FLING_DURATION = 300L
    }
}
