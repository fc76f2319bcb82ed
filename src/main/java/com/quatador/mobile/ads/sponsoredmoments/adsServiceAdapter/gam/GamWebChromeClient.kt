/*
 * Lets a page inside a WebView talk to the SDK through its console output. A console line carrying
 * the marker has the text after the marker, together with the line's source id, handed to the post
 * message handler. After that, the line still reaches the wrapped client. The other overridden
 * callbacks only forward to the wrapped client; when there is none, they return false or null, or
 * do nothing.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam

import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.GamDynamicCreativeHandler.GamPostMessageHandler
import kotlin.text.contains
import kotlin.text.substringAfter

/**
 * This class is used to override the onConsoleMessage function of the WebView.
 * Console messages containing "smsdkHandlerMessage" are forwarded to the post message handler;
 * every callback is also delegated to the wrapped client, if there is one.
 */
class GamWebChromeClient internal constructor(
    private val handler: GamPostMessageHandler,
    private val client: WebChromeClient?
) : WebChromeClient() {

    /**
     * With no wrapped client, returning false declines the request to open a new window.
     */
    override fun onCreateWindow(view: WebView?, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message?): Boolean {
        if (client != null) {
            return client.onCreateWindow(view, isDialog, isUserGesture, resultMsg)
        }
        return false
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        val consoleMessageString = consoleMessage.message()
        // Matching is a plain substring check, so the marker may sit anywhere in the line; the
        // line is delegated below whether or not it matched.
        if (consoleMessageString.contains("smsdkHandlerMessage")) {
            // Only the text after the first occurrence is kept, so the line
            // smsdkHandlerMessage{"a":1} yields the payload {"a":1}.
            val payload = consoleMessageString.substringAfter("smsdkHandlerMessage")
            handler.postMessage(payload, consoleMessage.sourceId())
        }
        if (client != null) {
            return client.onConsoleMessage(consoleMessage)
        }
        // With no client, the base implementation handles the message as WebView normally would.
        return super.onConsoleMessage(consoleMessage)
    }

    /**
     * Hiding and showing a custom view reach only the wrapped client; with none, the request is
     * ignored.
     */
    override fun onHideCustomView() {
        if (client != null) {
            return client.onHideCustomView()
        }
    }

    override fun getDefaultVideoPoster(): Bitmap? {
        if (client != null) {
            return client.defaultVideoPoster
        }
        return null
    }

    /**
     * Returning false with no client lets the WebView apply its default alert handling.
     */
    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        if (client != null) {
            return client.onJsAlert(view, url, message, result)
        }
        return false
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        if (client != null) {
            return client.onShowCustomView(view, callback)
        }
    }
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        if (client != null) {
            return client.onProgressChanged(view, newProgress)
        }
    }
    override fun onShowFileChooser(
        view: WebView?,
        callback: ValueCallback<Array<Uri>>?,
        params: FileChooserParams?
    ): Boolean {
        // With no client, false is returned and the callback is never invoked, so no file chooser
        // is shown.
        if (client != null) {
            return client.onShowFileChooser(view, callback, params)
        }
        return false
    }
}
