/*
 * Turns double taps into tap-area states for the dispatcher. A tap in the left or right quarter of
 * the width is reported with its coordinates. A tap between them, and any confirmed single tap,
 * reports NoAreaTapped.
 */
package com.dratemex.mobile.client.android.player.ui

import android.view.GestureDetector
import android.view.MotionEvent

class DoubleTapGestureListener(
    private val tappedAreaDispatcher: DoubleTapTappedAreaDispatcher,
    private val dimensionProvider: DimensionProvider
) : GestureDetector.SimpleOnGestureListener() {

    override fun onDoubleTap(e: MotionEvent) = with(dimensionProvider.getWidth()) {
        // Example: a width of 400 gives bounds of 100 and 300, so x = 100 counts as left and x =
        // 250 as no area.
        val leftTappedX = this * 0.25f
        val rightTappedX = this * 0.75f
        when {
            e.x <= leftTappedX -> {
                tappedAreaDispatcher.handleTapState(ViewTapAreaHolder(LeftHalf(Coordinates(e.x, e.y))))
            }
            e.x >= rightTappedX -> {
                tappedAreaDispatcher.handleTapState(ViewTapAreaHolder(RightHalf(Coordinates(e.x, e.y))))
            }
            else -> {
                tappedAreaDispatcher.handleTapState(NoAreaTapped)
            }
        }
        true
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        tappedAreaDispatcher.handleTapState(NoAreaTapped)
        // Returns false, so the single tap is not reported as consumed.
        return false
    }

    /**
     * In GestureDetector, onTouchEvent's result for a down event includes this return value, so
     * true marks the down as handled.
     */
    override fun onDown(e: MotionEvent) = true
}
