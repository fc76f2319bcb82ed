/*
 * Declares one Retrofit GET call to the stream view endpoint, taking query and header maps and
 * returning the raw response body as a Deferred.
 */
package com.valsatec.android.module.relatedstories.core.datasource.remote

import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap

internal interface RelatedStoriesApi {

    @GET("api/v1/gql/stream_view")
    fun getRecirculationArticlesAsync(
        @QueryMap options: Map<String, String>,
        @HeaderMap headers: Map<String, String?>
    ): Deferred<Response<ResponseBody>>
}
