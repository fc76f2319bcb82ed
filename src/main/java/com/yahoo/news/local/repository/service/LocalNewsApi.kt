/*
 * Declares a Retrofit endpoint that sends a LocalNewsRequestBody as a JSON POST to the local
 * multistream path and returns the parsed StreamResponse from a suspend call, so callers must
 * invoke it from a coroutine.
 */
package com.yahoo.news.local.repository.service

import com.yahoo.news.local.model.request.LocalNewsRequestBody
import com.yahoo.news.local.model.response.StreamResponse
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface LocalNewsApi {
    /**
     * Retrofit leaves out any query parameter whose argument is null, so each nullable option is
     * sent only when it is set.
     */
    @Headers("Content-Type: application/json")
    @POST("/api/v3/multistreams/local")
    suspend fun getLocalNewsStream(
        @Query("appId") appId: String?,
        @Query("woeId") woeId: String?,
        @Query("offnet") offnet: Boolean?,
        @Query("useJarvisBasedLocalNews") useJarvisBasedLocalNews: Boolean?,
        @Query("count") count: Int?,
        @Query("features") features: String?,
        @Query("caasEnabled") caasEnabled: Boolean?,
        @Query("isStreamRanked") isStreamRanked: Boolean?,
        @Query("maxSlots") maxSlots: Int?,
        @Query("slotParagraphs") slotParagraphs: Int?,
        @Body requestBody: LocalNewsRequestBody
    ): StreamResponse
}
