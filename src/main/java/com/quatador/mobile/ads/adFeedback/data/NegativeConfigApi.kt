package com.quatador.mobile.ads.adFeedback.data

import com.quatador.mobile.ads.adFeedback.data.models.negativeConfig.ConfigurationMenuResponse

import retrofit2.Response
import retrofit2.http.f
import retrofit2.http.t

/**
 * NegativeConfigApi is a retrofit interface for the negative config endpoint.
 * It is used to fetch the negative config for the ad feedback configuration menu.
 */

internal interface NegativeConfigApi {

    /**
     * The response body is nullable, so callers must handle a successful call that carries no
     * menu.
     */
    @f("/native/config")
    suspend fun fetchNegativeConfig(
        @t("af") af: String,
        @t("sl") siteLocale: String,
        @t("dt") deviceType: String
    ): Response<ConfigurationMenuResponse?>
}
