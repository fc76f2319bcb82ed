/*
 * Builds the module definition "YNewsWebViewInfo" with one synchronous function, getWebViewInfo,
 * which takes no arguments and returns Any. The return-type converter comes from a per-class cache
 * that is filled on the first miss. The whole build runs inside a try so that the trace section is
 * always closed.
 */
package com.yahoo.ynews.nativeapplifecycle

import android.os.Trace
import androidx.compose.foundation.text.ModuleSyncFunction
import expo.modules.kotlin.types.e0
import expo.modules.kotlin.types.f0

public class WebViewInfoModule : expo.modules.kotlin.modules.a() {
    override fun definition(): expo.modules.kotlin.modules.c {
        com.google.android.gms.internal.pal.a.s(
            "[ExpoModulesCore] ",
            androidx.media3.common.k.j(WebViewInfoModule::class.java, ".ModuleDefinition")
        )
        try {
            val builder = expo.modules.kotlin.modules.b(this, false)
            builder.l = "YNewsWebViewInfo"
            // The array is empty because getWebViewInfo takes no arguments.
            val argTypes = arrayOf<expo.modules.kotlin.types.a>()
            // Return type converters are cached per Java class
            val returnTypes = f0.a
            var returnType = returnTypes[Any::class.java] as e0?
            if (returnType == null) {
                // On a cache miss, B builds the converter, with C as a fallback when B gives null.
                // The result is wrapped in e0 and stored, so later definitions reuse it.
                val converter = io.jsonwebtoken.security.a.B(Any::class.java)
                    ?: io.jsonwebtoken.security.a.C(Any::class.java, null)
                returnType = e0(converter)
                returnTypes.put(Any::class.java, returnType)
            }
            val body = ModuleSyncFunction(this, builder, 3)
            val function = expo.modules.kotlin.functions.h("getWebViewInfo", argTypes, returnType, body)
            // The function is registered under the same name it was built with.
            builder.d_2.put("getWebViewInfo", function)
            return builder.o()
        } finally {
            // Runs on success and on a throw alike, ending the most recent trace section on this
            // thread.
            Trace.endSection()
        }
    }
}
