package com.quatador.mobile.ads.sponsoredmoments.listener.helper

import android.view.View
import android.view.ViewTreeObserver

/**
 * Holds the view-tree listeners of one ad placement, so that a rebound placement can drop them:
 * ready listeners run once the view is laid out, visibility callbacks on each scroll and layout.
 */
class ListenerHelper {
    interface OnReadyListener {
        fun onReady()
    }

    interface Callback {
        fun onVisibilityCheck()
    }

    private val registered = ArrayList<Pair<View, Any>>()

    /**
     * Runs [listener] each time [view] is laid out.
     */
    fun addListener(view: View?, listener: OnReadyListener) {
        view ?: return
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { listener.onReady() }
        view.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        registered.add(view to layoutListener)
    }

    /**
     * Runs [callback] each time [view]'s tree scrolls or is laid out.
     */
    fun register(view: View?, callback: Callback) {
        view ?: return
        val scrollListener = ViewTreeObserver.OnScrollChangedListener { callback.onVisibilityCheck() }
        val layoutListener = ViewTreeObserver.OnGlobalLayoutListener { callback.onVisibilityCheck() }
        view.viewTreeObserver.addOnScrollChangedListener(scrollListener)
        view.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        registered.add(view to scrollListener)
        registered.add(view to layoutListener)
    }

    /**
     * Removes every listener added through this helper.
     */
    fun clear() {
        for ((view, listener) in registered) {
            val observer = view.viewTreeObserver
            when (listener) {
                is ViewTreeObserver.OnScrollChangedListener -> observer.removeOnScrollChangedListener(listener)
                is ViewTreeObserver.OnGlobalLayoutListener -> observer.removeOnGlobalLayoutListener(listener)
            }
        }
        registered.clear()
    }

    fun reset() = clear()
}
