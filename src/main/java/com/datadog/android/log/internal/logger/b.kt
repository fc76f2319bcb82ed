package com.datadog.android.log.internal.logger

import expo.modules.video.VideoView

/**
 * A shrunk holder of the app's static helpers, placed in a library package. [H] is the key by
 * which video views are ordered (OrderingComparator kind 8): the view's top edge on the screen,
 * so the views sort from the top of the screen down.
 */
object b {
    @JvmStatic
    fun H(view: VideoView): Int {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return location[1]
    }
}
