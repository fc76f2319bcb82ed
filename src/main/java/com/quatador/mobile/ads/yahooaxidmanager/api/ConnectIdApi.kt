/*
 * Retrofit declarations for two GET endpoints resolved against the caller's base URL, each sending
 * a cookie header and the same consent query values. fetchConnectId returns a Call that the caller
 * must execute or enqueue, while syncUps suspends and returns the Response.
 */
package com.quatador.mobile.ads.yahooaxidmanager.api

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.response.UPSResponse
import com.quatador.mobile.ads.yahooaxidmanager.model.connectId.ConnectIdResponse
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

interface ConnectIdApi {
    @GET("fed")
    fun fetchConnectId(
        @Header("cookie") cookie: String,
        @Query("gdpr") gdpr: Boolean,
        @Query("gdpr_consent") gdprConsent: String,
        @Query("gpp") gpp: String,
        @Query("gpp_sid") gppSid: Int,
        @Query("us_privacy") usPrivacy: String,
        @Query("he") hashedEmail: String
    ): Call<ConnectIdResponse>

    /**
     * A non-2xx reply comes back as a Response with that code, not as an exception.
     */
    @GET("sync")
    suspend fun syncUps(
        @Header("cookie") cookie: String,
        @Query("format") format: String,
        @Query("gdpr") gdpr: Boolean,
        @Query("gdpr_consent") gdprConsent: String,
        @Query("gpp") gpp: String,
        @Query("gpp_sid") gppSid: Int,
        @Query("us_privacy") usPrivacy: String
    ): Response<UPSResponse>
}
