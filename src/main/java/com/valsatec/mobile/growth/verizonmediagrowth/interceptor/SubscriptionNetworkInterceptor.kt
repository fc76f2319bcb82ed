/*
 * Times each HTTP call passing through an OkHttp chain and logs a network telemetry event with its
 * URL, elapsed time, status code and body length. Instances come only from the static create
 * factory.
 */
package com.valsatec.mobile.growth.verizonmediagrowth.interceptor

import android.os.SystemClock
import com.valsatec.mobile.growth.verizonmediagrowth.analytics.AnalyticsUtil
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Interceptor to set network logging
 */
class SubscriptionNetworkInterceptor private constructor() : Interceptor {

    companion object {
        @JvmStatic
        fun create() = SubscriptionNetworkInterceptor()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestStartTimeMs = SystemClock.elapsedRealtime()
        val request = chain.request()
        val response = chain.proceed(request)
        val requestEndTimeMs = SystemClock.elapsedRealtime()
        // Spans the whole downstream chain, and elapsedRealtime is monotonic, so wall-clock
        // changes do not skew it.
        val requestDuration = requestEndTimeMs - requestStartTimeMs
        AnalyticsUtil.logTelemetryEvent(
                AnalyticsUtil.NetworkEvents.NETWORK_REQUEST,
                request.url.toString(),
                requestDuration,
                response.code,
                response.body?.contentLength() ?: 0L
        )
        return response
    }
}
