package com.valsatec.article.ui.utils

import android.view.View
import java.lang.ref.WeakReference

/** Holds the view that a section tracks from the time it is attached until it is detached. */
class ViewTrackingHelper {
    var trackedView: WeakReference<View>? = null
        private set

    fun startTracking(view: View) {
        trackedView = WeakReference(view)
    }

    fun stopTracking() {
        trackedView = null
    }
}
