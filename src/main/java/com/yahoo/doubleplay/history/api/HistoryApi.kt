/*
 * Retrofit interface that fetches posts for content ids as a single StreamEntity. The path fixes
 * caasEnabled=true, and callers supply appId plus any further query parameters through the map.
 */
package com.yahoo.doubleplay.history.api

import com.yahoo.doubleplay.stream.data.entity.StreamEntity
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface HistoryApi {

    @Headers("Content-Type: application/json")
    @GET("api/vibe/v2/posts/postFromContentIds?caasEnabled=true")
    fun getArticlesFromContentIds(
        @Query("appId") applicationId: String,
        @QueryMap stringMap: Map<String, @JvmSuppressWildcards Any>
    ): Single<StreamEntity>
}
