package com.dratemex.mobile.client.android.player.ui.widget

import android.view.View
import android.view.ViewTreeObserver

/**
 * Written for `BaseAutoManagedPlayerViewBehavior` (in no file): runs [task] once [anchorView] has
 * neither laid out nor scrolled for [delayMs]. Each layout or scroll pass starts the wait again;
 * when it ends the listener takes itself off the view tree and runs the task.
 */
class ViewSettleListener(
    val anchorView: View,
    val delayMs: Long,
    val task: Runnable
) : ViewTreeObserver.OnGlobalLayoutListener, ViewTreeObserver.OnScrollChangedListener {

    val debounceTask = Runnable {
        anchorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        anchorView.viewTreeObserver.removeOnScrollChangedListener(this)
        task.run()
    }

    init {
        anchorView.viewTreeObserver.addOnGlobalLayoutListener(this)
        anchorView.viewTreeObserver.addOnScrollChangedListener(this)
        anchorView.postDelayed(debounceTask, delayMs)
    }

    override fun onGlobalLayout() = restartWait()

    override fun onScrollChanged() = restartWait()

    private fun restartWait() {
        anchorView.removeCallbacks(debounceTask)
        anchorView.postDelayed(debounceTask, delayMs)
    }
}
