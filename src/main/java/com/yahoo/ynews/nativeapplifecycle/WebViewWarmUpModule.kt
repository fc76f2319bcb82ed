package com.yahoo.ynews.nativeapplifecycle

import android.os.Handler
import android.os.Looper
import android.os.Trace
import androidx.compose.foundation.text.v1
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.LazyInitializer
import expo.modules.kotlin.types.h0
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Exposes warmUpWebView, which starts WebView at most once per process.
 */
public class WebViewWarmUpModule : expo.modules.kotlin.modules.a() {
    override fun definition(): expo.modules.kotlin.modules.c {
        com.google.android.gms.internal.pal.a.s(
            "[ExpoModulesCore] ",
            androidx.media3.common.k.j(WebViewWarmUpModule::class.java, ".ModuleDefinition")
        )
        try {
            val builder = expo.modules.kotlin.modules.b(this, false)
            builder.l = "YNewsWebViewWarmUp"
            val function: expo.modules.kotlin.functions.d
            // Always true: the only parameter is the promise, so no argument types are needed
            if (expo.modules.kotlin.l::class.java.equals(expo.modules.kotlin.l::class.java)) {
                function = expo.modules.kotlin.functions.d(
                    "warmUpWebView",
                    arrayOf<expo.modules.kotlin.types.a>(),
                    PromiseFunctionDispatcher(this, 1)
                )
            } else {
                val converters: h0 = builder.a_6
                val argType = (expo.modules.kotlin.types.e.a_6 as Map<*, *>)[Pair(expo.modules.kotlin.l::class, false)] as expo.modules.kotlin.types.a?
                    ?: expo.modules.kotlin.types.a(kotlin.reflect.full.a.L(expo.modules.kotlin.l::class), converters)
                val argTypes = arrayOf(argType)
                val body = v1(this, 4)
                function = when {
                    // Unit never equals these classes, so this falls through to the promise-based
                    // function.
                    Unit::class.java.equals(Int::class.java) ->
                        expo.modules.kotlin.functions.f("warmUpWebView", argTypes, body, 3)
                    Unit::class.java.equals(Boolean::class.java) ->
                        expo.modules.kotlin.functions.f("warmUpWebView", argTypes, body, 0)
                    Unit::class.java.equals(Double::class.java) ->
                        expo.modules.kotlin.functions.f("warmUpWebView", argTypes, body, 1)
                    Unit::class.java.equals(Float::class.java) ->
                        expo.modules.kotlin.functions.f("warmUpWebView", argTypes, body, 2)
                    Unit::class.java.equals(String::class.java) ->
                        expo.modules.kotlin.functions.f("warmUpWebView", argTypes, body, 4)
                    else -> expo.modules.kotlin.functions.d("warmUpWebView", argTypes, body)
                }
            }
            builder.f_2.put("warmUpWebView", function)
            return builder.o()
        } finally {
            Trace.endSection()
        }
    }

    companion object {
        @JvmField
        val warmUpRequested = AtomicBoolean(false)

        @JvmField
        val mainHandler = Handler(Looper.getMainLooper())

        @JvmField
        val lazyValue = lazy(LazyInitializer(26))
    }
}
