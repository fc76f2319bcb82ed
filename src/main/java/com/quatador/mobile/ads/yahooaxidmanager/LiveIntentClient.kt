package com.quatador.mobile.ads.yahooaxidmanager

import com.quatador.mobile.ads.yahooaxidmanager.api.LiveIntentApi
import com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent.LiveIntentApiResponse
import com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent.LiveIntentResult
import com.quatador.mobile.ads.yahooaxidmanager.utils.JsonConverterHolder
import retrofit2.Call
import kotlin.Result

/**
 * This class is responsible for making a request to LiveIntent service and providing the results
 * to the request origin.
 * It's also the storage of the callback to eventually provide the result to the caller when the
 * request is completed.
 */
class LiveIntentClient(
    val config: SiteConfig,
) {
    companion object {
        val api: LiveIntentApi

        init {
            // The builder and its converter list are populated once for the whole process, because
            // they live in the companion init.
            val builder = retrofit2.Retrofit.Builder()
            builder.baseUrl("https://bid-server.example/")
            JsonConverterHolder.json
            val converterFactory = JsonConverterHolder.createConverterFactory()
            builder.addConverterFactory(converterFactory)
            api = builder.build().create(LiveIntentApi::class.java)
        }
    }

    var status = LiveIntentRequest.Status.INACTIVE
    var callback: LiveIntentResponseHandler? = null
    var call: Call<LiveIntentApiResponse>? = null

    /**
     * Cleans up internal state and invokes completion callback once the request is done.
     */
    fun complete(
        result: Result<LiveIntentResult?>,
        code: Int? = null,
        status: Int? = null,
        requestTimeMs: Long?,
        cookieString: String?) {
        // A request completes only once; a second completion, or one before it is active, throws
        // AssertionError.
        if (this.status == LiveIntentRequest.Status.ACTIVE) {
            this.status = LiveIntentRequest.Status.FINISHED
            callback?.let {
                // The callback is cleared before it is invoked, so it cannot fire again for this
                // request.
                callback = null
                it(
                    this,
                    result,
                    code,
                    status,
                    requestTimeMs,
                    cookieString
                )
            }
        } else {
            throw AssertionError("Request is not active")
        }
    }
}
