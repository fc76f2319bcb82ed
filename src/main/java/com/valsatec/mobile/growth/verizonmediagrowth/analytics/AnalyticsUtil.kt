/*
 * Turns growth SDK events and network request timings into single info lines under the GrowthSDK
 * log tag. Each call writes exactly one line, and the event name starts it in lower case.
 */
package com.valsatec.mobile.growth.verizonmediagrowth.analytics

import android.util.Log
import com.quatador.mobile.analytics.Config

/**
 * The growth SDK's events: each is written to the log with its trigger and parameters.
 */
object AnalyticsUtil {
    private const val TAG = "GrowthSDK"
    const val GROWTH_SDK_NAMESPACE = "growth_sdk_namespace"

    /**
     * Each name starts its log line in lower case, so GROWTH_SDK_NAMESPACE_INIT appears as
     * growth_sdk_namespace_init.
     */
    enum class GrowthSDKEvents {
        GROWTH_SDK_NAMESPACE_INIT,
        GROWTH_SDK_SUBSRIPTION_REQUEST,
        GROWTH_SDK_SUBSRIPTION_REQUEST_SUCCESS,
        GROWTH_SDK_SUBSRIPTION_REQUEST_FAILED
    }

    enum class NetworkEvents {
        NETWORK_REQUEST
    }

    /**
     * trigger.trigger supplies the trigger's text, and params is printed in full after it.
     */
    fun logGrowthSDKEvent(event: GrowthSDKEvents, trigger: Config.EventTrigger, params: Map<String, String>) {
        Log.i(TAG, "${event.name.lowercase()} trigger=${trigger.trigger} params=$params")
    }

    /**
     * For durationMs 120, code 200 and length 512, the line reads network_request, then the url,
     * then 120ms code=200 length=512.
     */
    fun logTelemetryEvent(event: NetworkEvents, url: String, durationMs: Long, responseCode: Int, contentLength: Long) {
        Log.i(TAG, "${event.name.lowercase()} $url ${durationMs}ms code=$responseCode length=$contentLength")
    }
}
