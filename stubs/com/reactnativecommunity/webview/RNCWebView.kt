// Stand-in for react-native-webview's web view (npm-only library): c() is
// its onMessage, which the page's posted messages reach; here they are kept in order with the
// page's URL, as no React Native bridge takes them.
package com.reactnativecommunity.webview

import android.content.Context
import android.webkit.WebView

open class RNCWebView(context: Context) : WebView(context) {
    /** The messages the page posted, oldest first, each with the URL it came from. */
    val messages: MutableList<Pair<String?, String>> = ArrayList()

    fun c(message: String?, sourceUrl: String) {
        messages.add(Pair(message, sourceUrl))
    }
}
