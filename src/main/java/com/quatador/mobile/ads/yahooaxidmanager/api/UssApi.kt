/*
 * Retrofit declaration of one POST to v2/signals carrying a Cookie header and a caller-built
 * RequestBody, returned as an unsent Call.
 */
package com.quatador.mobile.ads.yahooaxidmanager.api

import com.quatador.mobile.ads.yahooaxidmanager.model.uss.SignalsResponse
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface UssApi {

    /**
     * Post method for Signal Exchange.
     */
    @POST("v2/signals")
    fun postSignals(
        @Header("Cookie") cookie: String,
        @Body payload: RequestBody
    ): Call<SignalsResponse>
}
