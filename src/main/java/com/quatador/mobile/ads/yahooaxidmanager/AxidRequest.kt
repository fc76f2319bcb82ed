/*
 * Tracks one Axid request through the INACTIVE, ACTIVE and FINISHED states and delivers its result
 * once to a handler; the companion builds one shared Retrofit SelmeMexApi when the class is first
 * used.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import com.quatador.mobile.ads.yahooaxidmanager.api.SelmeMexApi
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexIdSet
import com.quatador.mobile.ads.yahooaxidmanager.utils.JsonConverterHolder

class AxidRequest(val config: SelmeMexConfig) {
    var status = SelmeMexRequest.Status.INACTIVE
    var callback: SelmeMexResponseHandler? = null
    var call: retrofit2.Call<*>? = null

    fun complete(result: Result<SelmeMexIdSet>, callInterval: Int?, startTime: Long, sourceId: String) {
        when (status) {
            SelmeMexRequest.Status.ACTIVE -> {
                status = SelmeMexRequest.Status.FINISHED

                // The handler is cleared before it is invoked, so it is dropped after one
                // delivery; calling complete on a request that is not ACTIVE, including a second
                // call, throws AssertionError.
                callback?.let {
                    this.callback = null

                    it.invoke(this, result, callInterval, startTime, sourceId)
                }
            }
            else -> throw AssertionError("Request is not active")
        }
    }

    companion object {
        val api: SelmeMexApi

        init {
            val builder = retrofit2.Retrofit.Builder()
            builder.baseUrl("https://pbs.service.example/")
            builder.addConverterFactory(JsonConverterHolder.createConverterFactory())
            api = builder.build().create(SelmeMexApi::class.java)
        }
    }
}
