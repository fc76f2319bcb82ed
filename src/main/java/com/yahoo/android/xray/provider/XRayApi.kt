/*
 * Declares a Retrofit GET on api/v1/gql/content_view whose query parameters and headers come
 * wholly from caller-supplied maps, returning the raw Response around an NCPXRayResponse.
 */
package com.yahoo.android.xray.provider

import com.valsatec.article.ui.xray.datamodel.NCPXRayResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.QueryMap

/**
 * Retrofit interface responsible for fetching XRayEntity [NCPXRayResponse]
 *
 */

interface XRayApi {
    @GET("api/v1/gql/content_view")
    suspend fun getXRayDataAsync(
        @QueryMap options: Map<String, String>,
        @HeaderMap headers: Map<String, String>
    ): Response<NCPXRayResponse>
}
