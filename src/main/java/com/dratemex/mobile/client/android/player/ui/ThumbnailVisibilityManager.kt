/*
 * Picks one active thumbnail among the registered views: the view in visibleViews whose PlayerView
 * reports the highest visible percentage. setViewVisible updates visibleViews and recomputes only
 * when the set changes. When a new view wins, both the old and the new view are refreshed. Loading
 * holders whose player view matches the active one are then told to show loading.
 */
package com.dratemex.mobile.client.android.player.ui

import android.os.Handler
import android.os.Looper

/**
 * To make sure that all [AnimatedThumbnailControlView]s under the same [PlayerView] have
 * proper visibilities, we have this singleton to manage all the visibilities of all the
 * [AnimatedThumbnailControlView]s.
 * One [AnimatedThumbnailControlView] will only be visible if it's contained in visibleViews and its
 * [PlayerView] has the largest visibility.
 */
object ThumbnailVisibilityManager {
    /**
     * Registered views; only these can be added to visibleViews.
     */
    val views = ArrayList<AnimatedThumbnailControlView>()
    val visibleViews = LinkedHashSet<AnimatedThumbnailControlView>()
    @JvmField
    val handler = Handler(Looper.getMainLooper())

    @JvmField
    val viewPool = androidx.compose.ui.platform.ThumbnailVisibilityCheck(16)

    var activeView: AnimatedThumbnailControlView? = null

    var updating = false

    fun updateActiveView() {
        // A call made while a recompute is in progress returns at once without recomputing.
        if (updating) {
            return
        }

        updating = true
        try {
            var largestView: AnimatedThumbnailControlView? = null
            var largestVisibility = 0f
            views.forEach { childView ->
                if (visibleViews.contains(childView)) {
                    childView.playerView?.also {
                        val visibility = it.getViewPercentVisible()
                        // The comparison is strict, so a view at 0 percent never wins. On a tie,
                        // the earlier view in views is kept, so with 40 and 40 the first stays
                        // active.
                        if (visibility > largestVisibility) {
                            largestVisibility = visibility
                            largestView = childView
                        }
                    }
                }
            }

            val newViewToReturn: AnimatedThumbnailControlView? = largestView
            val previousView = activeView
            // No refresh or loading update happens when the winner is unchanged, including when it
            // stays null.
            if (newViewToReturn === previousView) {
                return
            }
            activeView = newViewToReturn
            previousView?.refresh()
            newViewToReturn?.refresh()

            updateLoadingViews()
        } finally {
            updating = false
        }
    }

    fun setViewVisible(view: AnimatedThumbnailControlView, visible: Boolean) {
        // Adding requires the view to be registered in views. Any call with visible false, or for
        // an unregistered view, removes it instead. changed is true only if the set actually
        // changed.
        val changed = if (visible && views.contains(view)) {
            visibleViews.add(view)
        } else {
            visibleViews.remove(view)
        }

        if (changed) {
            updateActiveView()
        }
    }

    val loadingViews = ArrayList<LoadingViewHolder>()

    fun updateLoadingViews() {
        loadingViews.forEach {
            it.controlView.run {
                // A holder gets the active view's exoPlayer only when both share the same
                // PlayerView; otherwise its loading state is left alone.
                val player = playerView?.let { pv ->
                    if (ThumbnailVisibilityManager.activeView?.playerView == pv) {
                        ThumbnailVisibilityManager.activeView?.exoPlayer
                    } else {
                        null
                    }
                }

                if (player != null) {
                    showLoading()
                }
            }
        }
    }
}
