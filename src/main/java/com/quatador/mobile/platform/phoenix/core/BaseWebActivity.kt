package com.quatador.mobile.platform.phoenix.core

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * A sign-in SDK screen that shows one page of the sign-in server in a web view. The page ends a
 * step by going to the done URL ([getDoneUrl]) with an "action" query parameter; the screen hands
 * the action and all query parameters to [handleTrapAction].
 */
abstract class BaseWebActivity : PhoenixBaseActivity() {
    @JvmField
    var username: String? = null

    @JvmField
    var webView: WebView? = null

    /** The URL of the page to show; null or empty shows nothing. */
    abstract fun buildUrl(): String?

    abstract fun getWebViewTag(): String

    /** Sets the layout holding the web view (id phoenix_webview). */
    open fun setupContentView() {
        setContentView(R.layout.phoenix_webview)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        username = intent.getStringExtra("userName")
        if (isFinishing) {
            return
        }
        setupContentView()
        val view = findViewById<WebView>(R.id.phoenix_webview)
        view.tag = getWebViewTag()
        view.settings.javaScriptEnabled = true
        view.webViewClient = object : WebViewClient() {
            @Deprecated("Deprecated in Java")
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean = handleUrl(url)

            @Deprecated("Deprecated in Java")
            override fun shouldInterceptRequest(view: WebView, url: String): WebResourceResponse? =
                this@BaseWebActivity.shouldInterceptRequest(url)
        }
        webView = view
        val url = buildUrl()
        if (!url.isNullOrEmpty()) {
            view.loadUrl(url, getAdditionalHeaders())
        }
    }

    /** Answers a request of the page in place of the network; null lets it load. */
    open fun shouldInterceptRequest(url: String?): WebResourceResponse? = null

    /** Headers sent with the page's URL. */
    open fun getAdditionalHeaders(): MutableMap<String, String> = HashMap()

    /** Handles a page's move to the done URL; any other URL loads in the web view. */
    open fun handleUrl(url: String): Boolean {
        if (!url.startsWith(getDoneUrl(this))) {
            return false
        }
        val uri = Uri.parse(url)
        val params = HashMap<String, String>()
        for (name in uri.queryParameterNames) {
            params[name] = uri.getQueryParameter(name)
        }
        handleTrapAction(this, params["action"], params)
        return true
    }

    /** Handles an action that the page ended with; this base does nothing with it. */
    open fun handleTrapAction(context: Context, action: String?, queryParams: HashMap<String, String>) {
    }

    /** The URL that the server's pages go to when a step is done. */
    fun getDoneUrl(context: Context): String =
        "https://" + AuthConfig.getAuthServerHost(context) + "/phoenix/v1/done"

    companion object {
        /** The base URL of the sign-in server's pages; its "done" path is the done URL. */
        @JvmStatic
        fun getMobileExchangeUrl(context: Context): String =
            "https://" + AuthConfig.getAuthServerHost(context) + "/phoenix/v1"
    }
}
