package com.yahoo.ynews.nativeapplifecycle

import android.os.Looper

/**
 * The steps of one warmUpWebView request: kind 1 (posted to the main thread) waits for the main
 * queue to go idle and then starts WebView; any other kind is the fallback that settles the
 * request as timed out when start-up has not reported by then.
 */
class WarmUpRunnable(
    @JvmField val webViewWarmUpHelper: androidx.work.impl.model.n,
    @JvmField val kind: Int,
) : Runnable {
    override fun run() {
        if (kind == 1) {
            Looper.myQueue().addIdleHandler(WebViewWarmUpIdleHandler(webViewWarmUpHelper))
        } else {
            webViewWarmUpHelper.E(mapOf("requested" to true, "timedOut" to true))
        }
    }
}
