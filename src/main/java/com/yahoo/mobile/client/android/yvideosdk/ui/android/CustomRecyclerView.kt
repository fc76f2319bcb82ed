/*
 * A RecyclerView that can zero its scroll ranges and refuse to intercept touches for one axis.
 * Vertical scrolling can be switched through verticalScrollEnabled. horizontalScrollEnabled is a
 * private val fixed at true, so the horizontal paths always defer to the superclass. Device
 * orientation decides which flag guards touch interception.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.android

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

class CustomRecyclerView : RecyclerView {
    constructor(context: Context) : super(context)

    /**
     * @see android.view.View.View
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * @see android.view.View.View
     */
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * When false, the vertical scroll range reports 0, and in portrait touch events are no longer
     * intercepted.
     */
    var verticalScrollEnabled : Boolean = true
    private val horizontalScrollEnabled : Boolean = true

    final override fun computeHorizontalScrollRange(): Int {
        return if (horizontalScrollEnabled) {
            super.computeHorizontalScrollRange()
        } else {
            0
        }
    }

    final override fun computeVerticalScrollRange(): Int {
        return if (verticalScrollEnabled) {
            super.computeVerticalScrollRange()
        } else {
            0
        }
    }

    final override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        val orientation = context.resources.configuration.orientation
        // Portrait checks the vertical flag and landscape the horizontal one. Any other
        // orientation value falls through to false, so children keep the touches.
        return if (verticalScrollEnabled && orientation == Configuration.ORIENTATION_PORTRAIT
                || horizontalScrollEnabled && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            super.onInterceptTouchEvent(e)
        } else  {
            return false
        }
    }
}
