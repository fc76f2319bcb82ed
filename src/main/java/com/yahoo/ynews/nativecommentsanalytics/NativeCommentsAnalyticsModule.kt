package com.yahoo.ynews.nativecommentsanalytics

import android.util.Log
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

/**
 * Kotlin Expo module registered as "NativeCommentsAnalytics". Exposes `initialize` and
 * `logEvent` to JS.
 */
class NativeCommentsAnalyticsModule : Module() {

    override fun definition() = ModuleDefinition {

        Name("NativeCommentsAnalytics")

        // Any call marks the module ready, and the returned value is always true.
        Function("initialize") { id: Int, name: String, version: String ->
            initialized = true
            val ready: Any = initialized
            ready
        }

        Function("logEvent") { eventName: String, params: Map<String, Any?>, tracerId: String, source: String ->
            if (initialized) {
                Log.d("NativeCommentsAnalytics", "CALLED EVENTNAME: $eventName tracerId: $tracerId")
            }
        }
    }

    /**
     * A companion object holds the flag, so it is shared by every instance of this module.
     */
    companion object {
        // Read and written from more than one thread.
        @Volatile
        var initialized = false
    }
}
