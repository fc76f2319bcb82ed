// Stand-in for React Native's root view: an empty frame, as no JavaScript renders into it here.
// Like the real one it reports CONTENT_APPEARED on its first draw unless that is turned off.
package com.facebook.react

import android.content.Context
import android.graphics.Canvas
import android.widget.FrameLayout
import com.facebook.react.bridge.ReactMarker
import com.facebook.react.bridge.ReactMarkerConstants

open class ReactRootView(context: Context) : FrameLayout(context) {
    private var logContentAppeared = true

    fun setShouldLogContentAppeared(value: Boolean) {
        logContentAppeared = value
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (logContentAppeared) {
            logContentAppeared = false
            ReactMarker.logMarker(ReactMarkerConstants.CONTENT_APPEARED)
        }
    }
}
