/*
 * Declares a suspending POST of a prebuilt request body to recommendations.get, relative to
 * whatever base URL the client is built with; the parsed body may be null.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.api

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiResponseBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Taboola Recommendations API
 */
internal interface TaboolaApi {
    @POST("recommendations.get")
    suspend fun fetchRecommendations(
        @Body payload: RequestBody
    ): Response<TaboolaApiResponseBody?>
}
