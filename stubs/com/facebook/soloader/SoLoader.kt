// Stand-in for SoLoader: React Native's native libraries cannot load on this host (README), so
// init only records the context and the library-name mapping that the start hands in.
package com.facebook.soloader

import android.content.Context

object SoLoader {
    @Volatile
    private var mapping: ExternalSoMapping? = null

    @JvmStatic
    fun init(context: Context, externalSoMapping: ExternalSoMapping) {
        mapping = externalSoMapping
    }
}
