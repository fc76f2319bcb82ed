/*
 * Shows a link from the intent in a full-screen WebView with JavaScript enabled and an
 * AnnotationWebViewClient. The publisher lives in the companion object, so the first onCreate
 * creates it and later instances share it.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.webview

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import android.webkit.WebView
import com.dratemex.mobile.client.android.unifiedplayer.ui.annotation.state.AnnotationPublisherImpl

class FullScreenWebViewActivity : AppCompatActivity() {

    companion object {
        var annotationPublisherImpl: AnnotationPublisherImpl? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (annotationPublisherImpl == null) {
            val videoAnnotationWebView = VideoAnnotationWebview(this@FullScreenWebViewActivity)
            annotationPublisherImpl = AnnotationPublisherImpl(videoAnnotationWebView)
        }
        val handler = annotationPublisherImpl
        val extras = intent.getStringExtra("link to open in this view")
        // A WebView is built only when both the publisher and the link extra are present;
        // otherwise null is passed to setContentView.
        val webView = if (handler != null && extras != null) {
            WebView(applicationContext).apply {
                settings.apply {
                    javaScriptEnabled = true
                }
                webViewClient = AnnotationWebViewClient(handler)
                isClickable = true
                loadUrl(extras)
            }
        } else {
            null
        }
        setContentView(webView)
    }
}
