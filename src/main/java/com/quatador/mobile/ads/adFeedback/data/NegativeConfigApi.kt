package com.quatador.mobile.ads.adFeedback.data

import com.quatador.mobile.ads.adFeedback.data.models.negativeConfig.ConfigurationMenuResponse

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * NegativeConfigApi is a retrofit interface for the negative config endpoint.
 * It is used to fetch the negative config for the ad feedback configuration menu.
 */

internal interface NegativeConfigApi {

    /**
     * The response body is nullable, so callers must handle a successful call that carries no
     * menu.
     */
    @GET("/native/config")
    suspend fun fetchNegativeConfig(
        @Query("af") af: String,
        @Query("sl") siteLocale: String,
        @Query("dt") deviceType: String
    ): Response<ConfigurationMenuResponse?>
}
