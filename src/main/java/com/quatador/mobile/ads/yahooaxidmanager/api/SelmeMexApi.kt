/*
 * Retrofit declaration of one POST to lr_sync with Cookie and Origin headers and a caller-built
 * RequestBody; the returned Call must be executed or enqueued to send it.
 */
package com.quatador.mobile.ads.yahooaxidmanager.api

import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.SelmeMexApiResponse
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Header
import retrofit2.http.POST

interface SelmeMexApi {

    /**
     * Post method for Live Ramp.
     */
    @POST("lr_sync")
    fun postSelmeMexSync(
        @Header("Cookie") cookie: String,
        @Header("Origin") origin: String,
        @retrofit2.http.Body payLoad: RequestBody
    ): Call<SelmeMexApiResponse>
}
