/*
 * Retrofit declaration of one POST to li_ids, sending a caller-built OkHttp RequestBody with
 * Cookie and Origin headers; the returned Call sends nothing until executed or enqueued.
 */
package com.quatador.mobile.ads.yahooaxidmanager.api

import com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent.LiveIntentApiResponse
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Header
import retrofit2.http.POST

interface LiveIntentApi {

    /**
     * Post method for Live Intent.
     */
    @POST("li_ids")
    fun postLiveIntentIds(
        @Header("Cookie") cookie: String,
        @Header("Origin") origin: String,
        @retrofit2.http.Body payLoad: RequestBody
    ): Call<LiveIntentApiResponse>
}
