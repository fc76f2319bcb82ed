/*
 * Replaces the horizontal scroll view manager so that each dropped view has its
 * maintainVisibleContentPosition setting cleared before the base class drops it.
 */
package com.yahoo.news.scrollleakfix

import android.util.Log
import com.facebook.react.views.scroll.ReactHorizontalScrollView
import com.facebook.react.views.scroll.ReactHorizontalScrollViewManager

class LeakFixHorizontalScrollViewManager : ReactHorizontalScrollViewManager() {
    init {
        // Logged once for each manager instance that is created.
        Log.i("LeakFixScroll", "LeakFixHorizontalScrollViewManager active (mVCP drop-hook)")
    }
    // Clear the maintainVisibleContentPosition config before the view is dropped.
    override fun onDropViewInstance(view: ReactHorizontalScrollView) {
        view.setMaintainVisibleContentPosition(null)
        super.onDropViewInstance(view)
    }
}
