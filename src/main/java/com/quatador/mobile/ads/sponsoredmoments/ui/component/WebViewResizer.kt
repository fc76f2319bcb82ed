package com.quatador.mobile.ads.sponsoredmoments.ui.component

import android.webkit.WebView

/**
 * Sizes a display ad's web view to the ad's aspect ratio at the view's width, and scales the
 * creative ([adWidth] x [adHeight] CSS pixels) to fit that width. Posted after layout.
 */
class WebViewResizer(private val webView: WebView, private val adWidth: Int, private val adHeight: Int) : Runnable {
    override fun run() {
        val viewWidth = webView.width
        if (viewWidth <= 0 || adWidth <= 0 || adHeight <= 0) return
        val params = webView.layoutParams ?: return
        params.height = viewWidth * adHeight / adWidth
        webView.layoutParams = params
        webView.setInitialScale(viewWidth * 100 / adWidth)
    }
}
