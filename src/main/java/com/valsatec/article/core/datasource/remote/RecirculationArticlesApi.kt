package com.valsatec.article.core.datasource.remote

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap
import kotlinx.coroutines.Deferred

interface RecirculationArticlesApi {
    /**
     * Results arrive wrapped in Deferred, so the caller must await them; the query and header maps are
     * sent as given.
     */
    @GET("api/v1/gql/stream_view")
    fun getRecirculationArticlesAsync(@QueryMap params: Map<String, String>,
                                      @HeaderMap headers: Map<String, String>): Deferred<Response<okhttp3.ResponseBody>>
}
