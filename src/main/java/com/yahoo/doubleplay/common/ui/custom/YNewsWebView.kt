/*
 * Keeps ancestor views from intercepting touches while the web view is being touched, and lets
 * them intercept again once scrolling runs past an edge.
 */
package com.yahoo.doubleplay.common.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView

class YNewsWebView : WebView {
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs, 0)

    override fun onOverScrolled(scrollX: Int, scrollY: Int, clampedX: Boolean, clampedY: Boolean) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY)
        // Hands gestures back to the parents after overscroll, so an enclosing scroller can take
        // over.
        requestDisallowInterceptTouchEvent(false)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        requestDisallowInterceptTouchEvent(true)
        return super.onTouchEvent(event)
    }
}
