package com.quatador.mobile.ads.sponsoredmoments.utils

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Touches on the playable ad's web view: while the user plays, the parents (the feed) must not take
 * the gesture; the web view still handles it.
 */
class PlayableTouchListener : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        view.parent?.requestDisallowInterceptTouchEvent(event.actionMasked != MotionEvent.ACTION_UP)
        return false
    }
}
