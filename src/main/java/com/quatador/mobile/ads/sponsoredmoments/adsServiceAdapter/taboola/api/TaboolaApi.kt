package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.api

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiResponseBody
import okhttp3.p0
import retrofit2.Response
import retrofit2.http.a
import retrofit2.http.o

/**
 * Taboola Recommendations API
 */
internal interface TaboolaApi {
    /**
     * This is a relative path. It is resolved against the client's base URL, which must end with
     * "/" for the network segment to be kept.
     */
    @o("recommendations.get")
    suspend fun fetchRecommendations(
        @a payload: p0
    ): Response<TaboolaApiResponseBody?>
}
