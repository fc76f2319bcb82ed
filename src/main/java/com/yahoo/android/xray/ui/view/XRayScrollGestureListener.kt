/*
 * Tracks horizontal scrolling for the dialog. Each scroll event sets the flag from the horizontal
 * distance. It also restarts a debounce job that clears the flag once scroll events stop arriving.
 */
package com.yahoo.android.xray.ui.view

import android.view.GestureDetector
import android.view.MotionEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class XRayScrollGestureListener(private val touchSlop: Int,
                                private val dialog: XRayBottomSheetDialog) : GestureDetector.SimpleOnGestureListener() {

    override fun onScroll(e1: MotionEvent, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        dialog.scrollState.isScrolling = Math.abs(distanceX) > touchSlop
        // Cancelling the previous job first keeps only one pending reset, so the flag stays set
        // for as long as scroll events keep coming.
        dialog.scrollJob?.cancel()
        dialog.scrollJob = dialog.launch(Dispatchers.Main) {
            // After 300 ms without being cancelled, scrolling is cleared whatever the distance
            // was.
            delay(300)
            dialog.scrollState.isScrolling = false
        }
        return super.onScroll(e1, e2, distanceX, distanceY)
    }
}
