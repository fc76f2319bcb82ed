package com.valsatec.article.ui.view.authwebview

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.quatador.mobile.analytics.OathAnalytics

/**
 * The web view of the signed-in page: JavaScript and storage on, as the page's own site needs.
 */
@SuppressLint("SetJavaScriptEnabled")
class AuthWebView(context: Context) : WebView(context) {
    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }
}

/** What the auth web view's clients tell the activity. */
interface WebViewClientListener {
    fun onPageFinished(url: String?)
    fun updateHomeAsUpState()
    fun onContextualClick(uri: Uri?, text: String?)
}

/**
 * Keeps navigation inside the web view; a tapped link is reported as a contextual click, and a
 * finished page updates the title and the up arrow.
 */
class AuthWebViewClient(
    private val context: Context,
    private val listener: WebViewClientListener
) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        if (request.hasGesture()) listener.onContextualClick(request.url, view.title)
        return false
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        listener.onPageFinished(url)
        listener.updateHomeAsUpState()
    }
}

/** Updates the up arrow as the page's history changes. */
class AuthWebChromeClient(private val listener: WebViewClientListener) : WebChromeClient() {
    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        listener.updateHomeAsUpState()
    }
}

/** Told by the analytics SDK once it tracks the activity's web view; the activity needs no answer. */
class AuthWebViewAnalyticsCallback(activity: AuthenticatedWebViewActivity) : OathAnalytics.CompletionListener {
    override fun onCompleted(completionCode: Int) = Unit
}
