/*
 * Full-screen activity that shows the page named by the launching intent's "url" extra in a
 * WebView from the promotion layout. All setup happens once in onCreate: the settings, cookie
 * acceptance and the feedback web client are applied before the page loads. Back presses move
 * through the WebView's own history before leaving the activity.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.smNativeAd.component

import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView

import androidx.appcompat.app.AppCompatActivity

import com.quatador.mobile.ads.adFeedback.presentation.webview.AdFeedbackWebViewClient
import com.quatador.mobile.ads.sponsoredmoments.LayoutIds
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsId

class SMNativeAdWebView : AppCompatActivity() {
    lateinit var webView: WebView
    var url: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.promotion_web_view)
        url = intent.getStringExtra("url")
        webView = findViewById<View>(SponsoredMomentsId.webView) as WebView
        webView.settings.javaScriptEnabled = true
        webView.settings.allowFileAccess = false
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.loadsImagesAutomatically = true
        webView.settings.setSupportMultipleWindows(false)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        webView.webViewClient = AdFeedbackWebViewClient()

        // Without a "url" extra nothing is loaded and the WebView stays blank.
        if (url != null) {
            webView.loadUrl(url!!)
        }
    }
    /**
     * Back goes to the previous page inside the WebView; only when there is no earlier page does
     * the default back handling run.
     */
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
