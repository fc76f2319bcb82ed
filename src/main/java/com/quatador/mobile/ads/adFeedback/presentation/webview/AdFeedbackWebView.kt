/*
 * Shows a web page on its own screen. onCreate reads the address from the launching intent, sets
 * up the layout's WebView and loads the page. The back key walks back through the page history
 * before leaving the screen.
 */
package com.quatador.mobile.ads.adFeedback.presentation.webview

import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.quatador.mobile.ads.adFeedback.R

class AdFeedbackWebView : AppCompatActivity() {
  private var url: String? = null
  private lateinit var mWebView: WebView

  /**
   * Back first steps through pages visited here, and only an empty history closes the screen.
   */
  override fun onBackPressed() {
    if (mWebView.canGoBack()) {
      mWebView.goBack()
    } else {
      super.onBackPressed()
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.feedback_webview)
    // This is null when the extra is absent, and then nothing is loaded.
    url = intent.getStringExtra("url")

    // The layout must contain a view with id webView, or the !! throws here.
    mWebView = findViewById<WebView>(R.id.webView)!!
    mWebView.settings.javaScriptEnabled = true
    mWebView.settings.allowFileAccess = false
    mWebView.settings.useWideViewPort = true
    mWebView.settings.loadWithOverviewMode = true
    mWebView.settings.loadsImagesAutomatically = true
    mWebView.settings.setSupportMultipleWindows(false)

    val cookieManager = CookieManager.getInstance()
    // Cookie acceptance is set on the process-wide manager, not only for this view.
    cookieManager.setAcceptCookie(true)

    // Keeps links the user follows loading inside this same view.
    mWebView.webViewClient = AdFeedbackWebViewClient()
    url?.let { mWebView.loadUrl(it) }
  }
}
