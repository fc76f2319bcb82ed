package com.quatador.mobile.privacy

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import java.util.concurrent.ConcurrentHashMap

/**
 * Intercepts navigation + subresource loads inside the privacy banner `WebView`.
 *
 * `onPageFinishedCallback` is invoked from `onPageFinished`. Navigations are forwarded to
 * `handleUrl`; request-based navigations only when they come from a user gesture.
 * `shouldInterceptRequest` lets main-frame loads through, answers with `serveFont` when it has
 * a response for the URL, and otherwise rejects the request with an empty `text/plain` response.
 */
class BannerWebViewClient internal constructor(
    private val handleUrl: (url: String) -> Unit,
    private val onPageFinishedCallback: (webView: WebView) -> Unit,
    private val serveFont: (url: Uri) -> WebResourceResponse?,
) : WebViewClient() {
    companion object {

        var loggingEnabled = false
        /**
         * Shared by every client instance; the concurrent key set allows access from more than one
         * thread.
         */
        val pendingUrls = ConcurrentHashMap.newKeySet<String>()

        val urlFilter = PrivacyNetwork()

        /** The banners' document origins, whose service worker requests the guard refuses. */
        val bannerOrigins = ConcurrentHashMap.newKeySet<String>()

        @Volatile
        var serviceWorkerGuardInstalled = false
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        view?.let {
            onPageFinishedCallback(it)
        }
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?,
    ): WebResourceResponse? {
        // Returning null lets the WebView load main-frame documents itself.
        if (request?.isForMainFrame == true) {
            return null
        }
        request?.url?.let { uri ->
            serveFont(uri)?.let { response ->
                return response
            }
        }

        // A response with a null data stream stands in for every other subresource, so nothing but
        // what serveFont returns is loaded.
        return WebResourceResponse("text/plain", "utf-8", null /* empty message */)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        url?.let { handleUrl(it) }
        // Returning true keeps the WebView from navigating itself; the URL only reaches handleUrl.
        return true
    }

    /**
     * Only navigations started by a user gesture are forwarded to the URL handler.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // to avoid unauthorized url loading, only forward URLs requested through a user gesture.
        if (request?.hasGesture() == true) {
            request.url?.toString()?.let { handleUrl(it) }
            return true
        } else {
            PrivacyUtils.logDebug("privacy-banner", "BannerWebViewClient: ignoring navigation with no user gesture")
        }

        // Gesture-less navigations are consumed too, so the WebView never loads them itself.
        return true
    }
}
