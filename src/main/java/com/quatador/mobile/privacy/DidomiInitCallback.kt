package com.quatador.mobile.privacy

import android.net.Uri
import android.webkit.WebView
import io.didomi.sdk.Didomi
import io.didomi.sdk.functionalinterfaces.DidomiCallable

/**
 * Shared callback holding a single target.
 *
 * As a [DidomiCallable] it reports a Didomi initialization error: it logs the failure,
 * then calls the wrapped callback with (Didomi instance or null,
 * Exception("Didomi initialization error")). Any throwable the callback itself raises is
 * logged and passed to the callback with a null instance.
 *
 * As a web message listener it forwards the height reported by the page to a
 * [BannerHeightBridge].
 */
internal class DidomiInitCallback(
    private val callbackTarget: Any
) : androidx.webkit.WebViewCompat.WebMessageListener, DidomiCallable {

    override fun call() {
        @Suppress("UNCHECKED_CAST")
        val safeCallback = callbackTarget as (Any?, Throwable?) -> Unit
        try {
            DidomiManager.logDebug("Didomi onError")
            if (DidomiManager.isDidomiReady()) {
                // The instance is passed only when ready, so the callback may still use Didomi
                // despite the error.
                safeCallback(Didomi.getInstance(), Exception("Didomi initialization error"))
            } else {
                safeCallback(null, Exception("Didomi initialization error"))
            }
        } catch (t: Throwable) {
            DidomiManager.logDebug(
                "onError callback threw ${t.javaClass.simpleName}: ${t.message}",
                tr = t
            )
            // This call is outside the try, so a second throw from the callback propagates to the
            // caller.
            safeCallback(null, t)
        }
    }

    // Receives the message posted by the banner page and reports its data as the banner height.
    override fun onPostMessage(
        view: WebView,
        message: androidx.webkit.WebMessageCompat,
        requestData: Uri,
        isMainFrame: Boolean,
        resultHandler: androidx.webkit.JavaScriptReplyProxy
    ) {
        // Used as a message listener, callbackTarget must be a BannerHeightBridge or this cast
        // throws.
        val heightBridge = callbackTarget as BannerHeightBridge
        heightBridge.reportHeight(view, message.data)
    }
}
