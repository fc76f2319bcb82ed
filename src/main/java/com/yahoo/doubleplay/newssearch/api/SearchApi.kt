/*
 * Declares the two Retrofit search calls, one for suggestions and one for full results, each
 * delivered as an RxJava Single.
 */
package com.yahoo.doubleplay.newssearch.api

import com.yahoo.doubleplay.stream.data.entity.SearchStreamEntity
import com.yahoo.doubleplay.stream.data.entity.SearchSuggestionStreamEntity

import io.reactivex.rxjava3.core.Single

import retrofit2.http.GET
import retrofit2.http.QueryMap

interface SearchApi {
    @GET("/api/v1/search/assist?appId=YOUR_APP_ID")
    fun doAssistedSearch(@QueryMap map: Map<String, String>): Single<SearchSuggestionStreamEntity>

    /**
     * Query parameters fixed in this path go with every call. The map appends the caller's own
     * parameters.
     */
    @GET("/api/v2/gql/search?query=news.full_news_search.2&appId=YOUR_APP_ID&features=removetopvideo")
    fun doSearch(@QueryMap map: Map<String, String>): Single<SearchStreamEntity>
}
