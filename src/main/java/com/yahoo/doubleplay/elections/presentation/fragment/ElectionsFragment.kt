package com.yahoo.doubleplay.elections.presentation.fragment

import android.annotation.SuppressLint
import android.arch.lifecycle.ViewModelProvider
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.yahoo.doubleplay.elections.presentation.viewmodel.ElectionsViewModel

/**
 * The elections web page: the landing page (the featured page when none is given) in a WebView
 * whose script reaches the followed topics through [ElectionsViewModel]'s bridge.
 */
class ElectionsFragment : Fragment() {

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView = WebView(inflater.context)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        val viewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(ElectionsViewModel::class.java)
        val bridge = viewModel.ElectionsJsBridge()
        // The bridge names itself ("Android"), the name the page's script calls it by.
        webView.addJavascriptInterface(bridge, bridge.toString())
        webView.loadUrl(arguments?.getString(KEY_LANDING_URL) ?: FEATURED_URL)
        return webView
    }

    companion object {
        private const val KEY_LANDING_URL = "landing_url"
        const val FEATURED_URL = "https://www.portal.example/news/midterms/featured?webview=1"

        @JvmStatic
        fun newInstance(landingUrl: String?): ElectionsFragment = ElectionsFragment().apply {
            arguments = Bundle().apply { putString(KEY_LANDING_URL, landingUrl) }
        }
    }
}
