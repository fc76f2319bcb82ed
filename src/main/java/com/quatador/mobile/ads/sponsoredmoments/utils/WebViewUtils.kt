package com.quatador.mobile.ads.sponsoredmoments.utils

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

/** Finds the web view that renders an ad's creative inside the ad's view. */
object WebViewUtils {
    /** The first web view at or under [view], depth first; null when there is none. */
    fun findWebView(view: View): WebView? {
        if (view is WebView) {
            return view
        }
        if (view is ViewGroup) {
            for (index in 0 until view.childCount) {
                findWebView(view.getChildAt(index))?.let { return it }
            }
        }
        return null
    }
}
