package com.google.firebase.remoteconfig

import android.webkit.WebView

import com.quatador.mobile.privacy.BannerHeightBridge

/**
 * A dispatch class in its shrunk package: a Runnable whose work is picked by [kind] on the two
 * captured values. Kind 2 measures the privacy banner's page in its WebView ([a]) and reports the
 * height in CSS pixels to the banner's height bridge ([b]), the path used when the page's own
 * message channel is not available.
 */
class j(@JvmField val kind: Int, @JvmField val a: Any?, @JvmField val b: Any?) : Runnable {
    override fun run() {
        when (kind) {
            2 -> {
                val webView = a as WebView
                val bridge = b as BannerHeightBridge
                webView.evaluateJavascript("document.documentElement.scrollHeight") { height ->
                    bridge.reportHeight(webView, height)
                }
            }
            else -> throw IllegalStateException("no work of kind $kind")
        }
    }
}
