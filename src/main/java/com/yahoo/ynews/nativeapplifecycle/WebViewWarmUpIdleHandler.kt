/*
 * An idle handler that calls the helper's C() once when the main queue goes idle. A failure is
 * logged and reported through E() as a map, and returning false removes the handler after this one
 * run.
 */
package com.yahoo.ynews.nativeapplifecycle

import android.os.MessageQueue
import android.util.Log

class WebViewWarmUpIdleHandler(
    @JvmField val webViewWarmUpHelper: androidx.work.impl.model.n,
) : MessageQueue.IdleHandler {
    override fun queueIdle(): Boolean {
        val result = webViewWarmUpHelper.runCatching {
            C()
        }
        result.exceptionOrNull()?.let { error ->
            Log.w("YNewsWebViewWarmUp", "WebView provider start-up request failed", error)
            webViewWarmUpHelper.E(
                mapOf(
                    "requested" to true,
                    "failed" to true,
                    "kind" to (error::class.java.simpleName.trim().ifEmpty { null } ?: "unknown"),
                )
            )
        }
        return false
    }
}
