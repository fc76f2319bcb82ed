/*
 * Declares two Retrofit GET endpoints, one for a single article's content and one for
 * recirculation streams. Each takes query and header maps built by the caller and returns a
 * Deferred that a coroutine awaits.
 */
package com.valsatec.article.core.datasource.remote.article

import com.valsatec.article.core.datamodel.NCPResponse
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap

internal interface ArticleApi {

    @GET("api/v1/gql/content_view")
    fun getArticleAsync(@QueryMap options: Map<String, String>, @HeaderMap headers: Map<String, String>
    ): Deferred<Response<NCPResponse>>

    /**
     * Returns the raw ResponseBody instead of a converted model, leaving the parsing to the
     * caller.
     */
    @GET("api/v1/gql/stream_view")
    fun getRecirculationArticlesAsync(@QueryMap options: Map<String, String>, @HeaderMap headers: Map<String, String>
    ): Deferred<Response<ResponseBody>>
}
