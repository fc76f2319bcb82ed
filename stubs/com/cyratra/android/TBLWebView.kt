// Stand-in for the content-recommendation SDK's web view (see Taboola.kt): the WebView that a
// classic unit shows its content in; a preloaded one is told of its preloader and plugin loader.
package com.cyratra.android

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cyratra.android.plugins.TBLExternalPluginLoader

class TBLWebView(context: Context) : WebView(context) {
    init {
        // The SDK's own client, which a host may wrap.
        webViewClient = WebViewClient()
    }

    var preloadedWebViewCallbacks: TBLPreloadedWebViewCallbacks? = null
        private set

    constructor(context: Context, callbacks: TBLPreloadedWebViewCallbacks?, pluginLoader: TBLExternalPluginLoader?) : this(context) {
        preloadedWebViewCallbacks = callbacks
    }
}
