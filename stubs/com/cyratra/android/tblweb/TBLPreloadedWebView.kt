// Stand-in for the content-recommendation SDK's preloaded web view entry (see Taboola.kt): a web
// view, its manager, and whether its resources failed to load.
package com.cyratra.android.tblweb

import com.cyratra.android.TBLWebView

class TBLPreloadedWebView(val preloadedWebView: TBLWebView, val webViewManager: TBLWebViewManager) {
    var didWebViewFailToLoadResources = false
}
