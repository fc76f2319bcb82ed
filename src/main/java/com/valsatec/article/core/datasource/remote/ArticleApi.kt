/*
 * Declares a Retrofit endpoint that fetches article content with a GET request, using
 * caller-supplied query parameters and headers, and returns a Deferred response.
 */
package com.valsatec.article.core.datasource.remote

import com.valsatec.article.core.datamodel.NCPResponse
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap

internal interface ArticleApi {

    @GET("api/v1/gql/content_view")
    fun getArticleAsync(
        @QueryMap options: Map<String, String>,
        @HeaderMap headers: Map<String, String>
    ): Deferred<Response<NCPResponse>>
}
