/*
 * Turns scroll gestures into the dialog's shared isScrolling flag: each event sets the flag from
 * the horizontal threshold test, then restarts a 300 ms dialog job that clears it.
 */
package com.valsatec.article.ui.xray.ui

import android.view.GestureDetector
import android.view.MotionEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.abs

internal class ArticleXRayScrollListener(
    private val threshold: Int,
    private val dialog: ArticleXRayBottomSheetDialog
) :
    GestureDetector.SimpleOnGestureListener() {

    override fun onScroll(
        e1: MotionEvent,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        // distanceX is the movement since the previous onScroll call, not since the gesture began.
        val isThresholdExceeded = abs(distanceX) > threshold
        dialog.state.isScrolling = isThresholdExceeded
        // Only the latest event's timer may fire.
        dialog.scrollJob?.cancel()
        dialog.scrollJob = dialog.launch(Dispatchers.Default) {
            delay(300)
            // Once 300 ms pass with no further scroll event, isScrolling is set to false regardless
            // of the threshold test above.
            dialog.state.isScrolling = false
        }
        return super.onScroll(e1, e2, distanceX, distanceY)
    }
}
