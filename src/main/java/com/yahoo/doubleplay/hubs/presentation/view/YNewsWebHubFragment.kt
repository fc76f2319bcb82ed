/*
 * create stores the hub URL's text under KEY_URL, and onCreateView reads it back to load the page
 * in a new YNewsWebView with JavaScript and DOM storage turned on.
 */
package com.yahoo.doubleplay.hubs.presentation.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.yahoo.doubleplay.common.ui.custom.YNewsWebView
import okhttp3.HttpUrl

/** A web hub: the hub's page, in the news SDK's web view (the screen shows the title; the origin is the caller's). */
class YNewsWebHubFragment : Fragment() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView = YNewsWebView(inflater.context, null)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // A plain WebViewClient keeps the links that the page follows inside this view instead of
        // handing them to another app.
        webView.webViewClient = WebViewClient()
        // Throws when the fragment was not made through create, since the URL argument is then
        // missing.
        webView.loadUrl(requireArguments().getString(KEY_URL)!!)
        return webView
    }

    companion object {
        private const val KEY_URL = "hub_url"

        @JvmStatic
        fun create(url: HttpUrl, title: String?, origin: String?): YNewsWebHubFragment = YNewsWebHubFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_URL, url.toString())
            }
        }
    }
}
