package com.yahoo.ynews.nativeapplifecycle

import android.os.Handler
import android.os.Looper
import android.os.Trace
import expo.modules.kotlin.types.h0
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

/**
 * Exposes diagnoseTokenFailure, which retries the FCM token fetch and reports Play services
 * status, the outcome and the cause chain.
 */
public class FcmDiagnosticsModule : expo.modules.kotlin.modules.a() {
    override fun definition(): expo.modules.kotlin.modules.c {
        com.google.android.gms.internal.pal.a.s(
            "[ExpoModulesCore] ",
            androidx.media3.common.k.j(FcmDiagnosticsModule::class.java, ".ModuleDefinition")
        )
        // The finally ends the trace section even when building the definition throws.
        try {
            val builder = expo.modules.kotlin.modules.b(this, false)
            builder.l = "YNewsFcmDiagnostics"
            val converters: h0 = builder.a_6
            // Cached argument type for a non-null Double, or one built from its class
            val argType = (expo.modules.kotlin.types.e.a_6 as Map<*, *>)[Pair(Double::class, false)] as expo.modules.kotlin.types.a?
                ?: expo.modules.kotlin.types.a(kotlin.reflect.full.a.L(Double::class), converters)
            val argTypes = arrayOf(argType)
            val body = PromiseFunctionDispatcher(this, builder)
            val function = expo.modules.kotlin.functions.d("diagnoseTokenFailure", argTypes, body)
            builder.f_2.put("diagnoseTokenFailure", function)
            return builder.o()
        } finally {
            Trace.endSection()
        }
    }

    companion object {
        @JvmField
        val mainHandler = Handler(Looper.getMainLooper())

        /** Resolves the promise only once and cancels the pending timeout. */
        @JvmStatic
        fun resolveOnce(
            resolved: AtomicBoolean,
            timeoutRunnableRef: Ref.ObjectRef<Runnable?>,
            promise: expo.modules.kotlin.l,
            playServices: String,
            retryOutcome: String,
            causeChain: List<*>
        ) {
            // Later callers return here without touching the promise, so the timeout or a late
            // task listener cannot resolve it twice.
            if (!resolved.compareAndSet(false, true)) return
            // Null only before the runnable is assigned; otherwise the pending timeout is removed
            // so it never fires.
            timeoutRunnableRef.element?.let(mainHandler::removeCallbacks)
            promise.f(
                mapOf(
                    "playServices" to playServices,
                    "retryOutcome" to retryOutcome,
                    "causeChain" to causeChain,
                )
            )
        }
    }
}
