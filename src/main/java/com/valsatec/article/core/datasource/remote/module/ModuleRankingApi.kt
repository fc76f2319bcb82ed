/*
 * Declares the Retrofit GET endpoint for module ranking, sending caller-supplied query and header
 * maps and yielding a Deferred response converted to ModuleRankingResponse.
 */
package com.valsatec.article.core.datasource.remote.module

import com.valsatec.article.core.datamodel.ModuleRankingResponse
import kotlinx.coroutines.Deferred
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap

internal interface ModuleRankingApi {

    @GET("v1/experience")
    fun getModuleRankingAsync(@QueryMap options: Map<String, String>, @HeaderMap headers: Map<String, String>
    ): Deferred<Response<ModuleRankingResponse>>
}
