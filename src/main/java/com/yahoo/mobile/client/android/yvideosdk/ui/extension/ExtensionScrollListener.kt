package com.yahoo.mobile.client.android.yvideosdk.ui.extension

import android.view.ViewTreeObserver

/**
 * Waits for the layout pass that follows InlineVideoPlayerManager.scrollToPosition.
 * It then removes itself (and is no longer the manager's pending listener), and the item scrolled
 * to becomes the manager's current index.
 */
internal class ExtensionScrollListener(
    private val manager: InlineVideoPlayerManager,
    private val position: Int
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        manager.recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        if (manager.pendingScrollListener === this) manager.pendingScrollListener = null
        manager.currentIndex = position
    }
}
