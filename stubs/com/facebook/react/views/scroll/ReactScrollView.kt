// Stand-in for React Native's scroll views and their managers: plain Android scroll views that
// hold the maintain-visible-content-position setting.
package com.facebook.react.views.scroll

import android.content.Context
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import com.facebook.react.uimanager.ViewManager

/**
 * Unlike React Native's, these views only store the maintain-visible-content-position config and
 * never act on it.
 */
class ReactScrollView(context: Context) : ScrollView(context) {
    var maintainVisibleContentPositionConfig: Any? = null
        private set

    fun setMaintainVisibleContentPosition(config: Any?) {
        maintainVisibleContentPositionConfig = config
    }
}

class ReactHorizontalScrollView(context: Context) : HorizontalScrollView(context) {
    var maintainVisibleContentPositionConfig: Any? = null
        private set

    fun setMaintainVisibleContentPosition(config: Any?) {
        maintainVisibleContentPositionConfig = config
    }
}

open class ReactScrollViewManager : ViewManager<ReactScrollView, Any?>() {
    override fun getName() = "RCTScrollView"
}

open class ReactHorizontalScrollViewManager : ViewManager<ReactHorizontalScrollView, Any?>() {
    override fun getName() = "AndroidHorizontalScrollView"
}
