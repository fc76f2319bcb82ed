/*
 * Defines warmUpWebView, which starts at most one WebView warm-up per process. It resolves null
 * when there is no context, and it resolves alreadyRequested after the flag has been set.
 * Otherwise it builds a helper from the context and promise and schedules the helper's d_2
 * runnable 20 s later. It also posts a WarmUpRunnable with tag 1 at once on the main looper.
 */
package com.yahoo.ynews.nativeapplifecycle

import android.os.Handler
import android.os.Looper
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.LazySerializerProvider
import expo.modules.kotlin.Promise
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.util.concurrent.atomic.AtomicBoolean

public class WebViewWarmUpModule : Module() {
    override fun definition() = ModuleDefinition {
        Name("YNewsWebViewWarmUp")

        AsyncFunction("warmUpWebView") { promise: Promise ->
            val applicationContext = appContext.reactContext?.applicationContext
            // This return leaves the flag unset, so a later call with a context can still start
            // the warm-up.
            if (applicationContext == null) {
                promise.resolve(null)
            } else if (!warmUpRequested.compareAndSet(false, true)) {
                promise.resolve(
                    mapOf(
                        "requested" to false,
                        "alreadyRequested" to true,
                    )
                )
            } else {
                val helper = androidx.work.impl.model.n(applicationContext, promise)
                val handler: Handler = mainHandler
                handler.postDelayed(helper.d_2 as WarmUpRunnable, 20000L)
                handler.post(WarmUpRunnable(helper, 1))
            }
        }
    }

    companion object {
        @JvmField
        val warmUpRequested = AtomicBoolean(false)

        @JvmField
        val mainHandler = Handler(Looper.getMainLooper())

        @JvmField
        val lazyValue = lazy(LazySerializerProvider(26))
    }
}
