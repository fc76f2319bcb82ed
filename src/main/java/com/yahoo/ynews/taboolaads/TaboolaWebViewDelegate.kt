/*
 * Wraps the WebViewClient the SDK installs, so that one callback can be taken over while every
 * other callback keeps the SDK's behavior. Each forwarding override passes its arguments straight
 * to sdkClient and returns its result unchanged. The deprecated overloads are forwarded too,
 * because WebView may call them directly. Also, the base request-based methods in sdkClient call
 * the old ones by default, so whichever version the SDK implements is still reached.
 */
package com.yahoo.ynews.taboolaads

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Message
import android.view.KeyEvent
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Forwards every callback to the SDK's own client, except render-process loss,
 * which is reported to [onGone] and always marked as handled.
 */
@SuppressLint("WebViewClientOnReceivedSslError")
class TaboolaWebViewDelegate(
  private val sdkClient: WebViewClient,
  private val onGone: (WebView?, Boolean) -> Unit,
) : WebViewClient() {
  override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
    sdkClient.doUpdateVisitedHistory(view, url, isReload)
  }

  override fun onFormResubmission(view: WebView?, dontResend: Message?, resend: Message?) {
    sdkClient.onFormResubmission(view, dontResend, resend)
  }

  override fun onLoadResource(view: WebView?, url: String?) {
    sdkClient.onLoadResource(view, url)
  }

  override fun onPageCommitVisible(view: WebView?, url: String?) {
    sdkClient.onPageCommitVisible(view, url)
  }

  /**
   * Page lifecycle callbacks reach the SDK unchanged, so any load tracking it does on them still
   * runs.
   */
  override fun onPageFinished(view: WebView?, url: String?) {
    sdkClient.onPageFinished(view, url)
  }

  override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
    sdkClient.onPageStarted(view, url, favicon)
  }

  override fun onReceivedClientCertRequest(view: WebView?, request: android.webkit.ClientCertRequest?) {
    sdkClient.onReceivedClientCertRequest(view, request)
  }

  override fun onReceivedError(view: WebView?, request: android.webkit.WebResourceRequest?, error: android.webkit.WebResourceError?) {
    sdkClient.onReceivedError(view, request, error)
  }

  override fun onReceivedHttpAuthRequest(view: WebView?, handler: android.webkit.HttpAuthHandler?, host: String?, realm: String?) {
    sdkClient.onReceivedHttpAuthRequest(view, handler, host, realm)
  }

  override fun onReceivedHttpError(view: WebView?, request: android.webkit.WebResourceRequest?, errorResponse: android.webkit.WebResourceResponse?) {
    sdkClient.onReceivedHttpError(view, request, errorResponse)
  }

  override fun onReceivedLoginRequest(view: WebView?, realm: String?, account: String?, args: String?) {
    sdkClient.onReceivedLoginRequest(view, realm, account, args)
  }

  /**
   * The SslErrorHandler is handed on as is, so the decision to proceed or cancel rests with
   * sdkClient. The class-level lint suppression covers this override.
   */
  override fun onReceivedSslError(view: WebView?, handler: android.webkit.SslErrorHandler?, error: android.net.http.SslError?) {
    sdkClient.onReceivedSslError(view, handler, error)
  }

  override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
    // A null detail counts as not crashed, the same as when the system killed the renderer to
    // reclaim memory rather than the renderer crashing.
    val crashed = detail?.didCrash() ?: false
    onGone(view, crashed)
    // Returning true stops WebView from killing the app process. The SDK's own onRenderProcessGone
    // is never called, and the WebView passed to onGone can no longer be used.
    return true
  }

  override fun onSafeBrowsingHit(view: WebView?, request: android.webkit.WebResourceRequest?, threatType: Int, callback: android.webkit.SafeBrowsingResponse?) {
    sdkClient.onSafeBrowsingHit(view, request, threatType, callback)
  }

  override fun onScaleChanged(view: WebView?, oldScale: Float, newScale: Float) {
    sdkClient.onScaleChanged(view, oldScale, newScale)
  }

  override fun onTooManyRedirects(view: WebView?, cancelMsg: Message?, continueMsg: Message?) {
    sdkClient.onTooManyRedirects(view, cancelMsg, continueMsg)
  }

  override fun onUnhandledKeyEvent(view: WebView?, event: KeyEvent?) {
    sdkClient.onUnhandledKeyEvent(view, event)
  }

  /**
   * The SDK's response is returned unchanged, and a null result lets WebView load the resource
   * itself.
   */
  override fun shouldInterceptRequest(view: WebView?, request: android.webkit.WebResourceRequest?): android.webkit.WebResourceResponse? {
    return sdkClient.shouldInterceptRequest(view, request)
  }

  override fun shouldOverrideKeyEvent(view: WebView?, event: KeyEvent?): Boolean {
    return sdkClient.shouldOverrideKeyEvent(view, event)
  }

  /**
   * A true result from the SDK stops WebView from loading the URL, and false lets the load go
   * ahead.
   */
  override fun shouldOverrideUrlLoading(view: WebView?, request: android.webkit.WebResourceRequest?): Boolean {
    return sdkClient.shouldOverrideUrlLoading(view, request)
  }

  /**
   * Kept for callers that still use the old error signature. The request-based overload above
   * covers current WebView versions.
   */
  @Suppress("OVERRIDE_DEPRECATION")
  override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
    sdkClient.onReceivedError(view, errorCode, description, failingUrl)
  }

  @Suppress("OVERRIDE_DEPRECATION")
  override fun shouldInterceptRequest(view: WebView?, url: String?): android.webkit.WebResourceResponse? {
    return sdkClient.shouldInterceptRequest(view, url)
  }

  @Suppress("OVERRIDE_DEPRECATION")
  override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
    return sdkClient.shouldOverrideUrlLoading(view, url)
  }
}
