package com.valsatec.mobile.client.android.opss.ui

import android.view.MotionEvent

/**
 * The lightbox list's impression tracker. Its container hands it every touch before
 * the list sees it; while a finger is down the list is being moved by hand, and an item view id
 * marked as shown in that time is reported to [onImpression] once the gesture ends (up or
 * cancel), an id shown with no finger down at once. The same id is not reported twice in a row.
 */
class ImpressionTracker(private val onImpression: (Int) -> Unit) {
    private var touching = false
    private var pending: Int? = null
    private var lastReported: Int? = null

    fun onTouchEvent(ev: MotionEvent) {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> touching = true
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touching = false
                pending?.let { pending = null; report(it) }
            }
        }
    }

    /** Marks the item view [viewId] as the one now in view. */
    fun onItemShown(viewId: Int) {
        if (touching) pending = viewId else report(viewId)
    }

    private fun report(viewId: Int) {
        if (viewId == lastReported) return
        lastReported = viewId
        onImpression(viewId)
    }
}
