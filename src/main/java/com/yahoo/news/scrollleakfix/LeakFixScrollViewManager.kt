/*
 * Vertical counterpart of LeakFixHorizontalScrollViewManager: clears
 * maintainVisibleContentPosition on each dropped ReactScrollView, then lets the base class drop
 * it.
 */
package com.yahoo.news.scrollleakfix

import android.util.Log
import com.facebook.react.views.scroll.ReactScrollView
import com.facebook.react.views.scroll.ReactScrollViewManager

class LeakFixScrollViewManager : ReactScrollViewManager() {
    init {
        // Logged each time one is constructed, which shows that the package chose this manager.
        Log.i("LeakFixScroll", "LeakFixScrollViewManager active (mVCP drop-hook)")
    }
    // Clear the maintainVisibleContentPosition config before the view is dropped.
    override fun onDropViewInstance(view: ReactScrollView) {
        view.setMaintainVisibleContentPosition(null)
        super.onDropViewInstance(view)
    }
}
