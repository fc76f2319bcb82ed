package com.quatador.mobile.ads.yahooaxidmanager

import com.facebook.drawee.components.b
import com.quatador.mobile.ads.yahooaxidmanager.api.ConnectIdApi
import com.quatador.mobile.ads.yahooaxidmanager.utils.JsonConverterHolder

class ConnectIdClient(val config: RequestConfig) {
    var callback: RequestResultHandler? = null
    var call: retrofit2.d? = null
    var status: ConnectIdRequest.Status = ConnectIdRequest.Status.INACTIVE

    fun complete(
        connectIdResult: Result<Any?>,
        statusCode: Int?,
        elapsedMillis: Long
    ) {
        // Completing a request that is not ACTIVE, including a second completion, throws.
        if (status != ConnectIdRequest.Status.ACTIVE) {
            throw AssertionError("Request is not active")
        }

        // The request is marked finished before the callback runs, so a callback that calls
        // complete again hits the assertion.
        status = ConnectIdRequest.Status.FINISHED

        val currentCallback: RequestResultHandler? = callback

        if (currentCallback != null) {
            currentCallback(this, connectIdResult, statusCode, elapsedMillis)
        }
        // The callback is cleared after use, so it is called at most once and the reference is
        // released.
        callback = null
    }

    companion object {

        @JvmField
        val apiService: ConnectIdApi

        init {
            val builder = b(14, false)
            builder.k("https://ups.analytics.yahoo.com/ups/YOUR_PIXEL_ID/")
            @Suppress("UNCHECKED_CAST")
            (builder.c_2 as ArrayList<Any?>).add(JsonConverterHolder.createConverterFactory())
            // The API service is built once, when the companion object is first used, and shared
            // by every client.
            apiService = builder.l().n(ConnectIdApi::class.java)
        }
    }
}
