package com.quatador.mobile.ads.adFeedback.presentation.webview

import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * WebView Client for Ad Feedback WebView. This will be used to launch additional web link within the AdFeedbackWebView.
 */
class AdFeedbackWebViewClient : WebViewClient() {

  /**
   * Links opened from the page load in this same view.
   */
  override fun shouldOverrideUrlLoading(
    view: WebView,
    url: String
  ): Boolean {
    view.loadUrl(url)
    return true
  }
}
