/*
 * Holds one USS request's status, Retrofit call and response handler, and delivers a result to
 * that handler at most once through finish. The companion keeps a timeout and API client shared by
 * all instances.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import com.quatador.mobile.ads.yahooaxidmanager.api.UssApi
import com.quatador.mobile.ads.yahooaxidmanager.model.uss.SignalsResponse
import retrofit2.Call

class UssRequestController(val config: AxidConfig) {
    var status: USSRequest.Status = USSRequest.Status.INACTIVE
    var call: Call<SignalsResponse>? = null
    var callback: UssResponseHandler? = null

    fun finish(
        result: Result<SignalsResponse>,
        httpStatusCode: Int?,
        durationMillis: Long,
        tag: String?
    ) {
        // After the first call, status is FINISHED, so any later result, such as a failure
        // arriving after a success, is dropped.
        if (status == USSRequest.Status.FINISHED) return
        status = USSRequest.Status.FINISHED
        callback?.let {
            // The handler reference is cleared before it is invoked, so it is released and cannot
            // run again. A null tag reaches it as an empty string.
            callback = null
            it.invoke(this, result, httpStatusCode, durationMillis, tag.orEmpty())
        }
    }

    companion object {
        @Volatile
        @JvmStatic
        internal var timeoutSeconds: Long = 10L

        @Volatile
        @JvmStatic
        internal var apiClient: UssApi? = null
    }
}
