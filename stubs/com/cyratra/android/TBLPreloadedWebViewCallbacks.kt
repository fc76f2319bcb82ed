// Stand-in for the content-recommendation SDK's preloaded web view callback (see Taboola.kt).
package com.cyratra.android

import android.webkit.WebView

interface TBLPreloadedWebViewCallbacks {
    fun preloadedWebViewFailedToLoadResources(webView: WebView)
}
