/*
 * Declares the Retrofit endpoints for requesting ad offers. Every method is a suspend POST to the
 * relative path "offers", resolved against the base URL of the Retrofit instance that creates the
 * service. Identifying values go in the query string, and Cookie and User-Agent go in headers.
 * Three methods also send a JSON body serialized by the Retrofit converter. Each method returns a
 * Response<AdResponse> for any HTTP status, so callers must check isSuccessful themselves.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.api

import com.quatador.mobile.ads.sponsoredmoments.display.model.request.Request
import com.quatador.mobile.ads.sponsoredmoments.display.model.response.AdResponse
import com.quatador.mobile.ads.sponsoredmoments.nativeAds.request.NativeAdRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface AdsService {
    /**
     * Sends no request body; only query parameters and headers describe the request.
     */
    @POST("offers")
    suspend fun fetchAds(
        @Query("bundleId") bundleId: String,
        @Query("spaceId") spaceId: String,
        @Query("placement") placement: String,
        @Query("appVersion") appVersion: String,
        @Query("sdkVersion") sdkVersion: String,
        @Query("device") device: String,
        @Query("platform") platform: String,
        @Query("env") env: String,
        @Query("bucket") bucket: String,
        @Header("Cookie") cookie: String,
        @Header("User-Agent") userAgent: String
    ): Response<AdResponse>

    /**
     * Adds a Data-Context header and a Request body. AdsServiceRequest calls this method and
     * passes an empty string when it has no privacy header.
     */
    @Headers("Content-Type: application/json")
    @POST("offers")
    suspend fun fetchAdsWithPlacementConfig(
        @Query("bundleId") bundleId: String,
        @Query("spaceId") spaceId: String,
        @Query("placement") placement: String,
        @Query("appVersion") appVersion: String,
        @Query("sdkVersion") sdkVersion: String,
        @Query("device") device: String,
        @Query("platform") platform: String,
        @Query("env") env: String,
        @Query("bucket") bucket: String,
        @Header("Cookie") cookie: String,
        @Header("User-Agent") userAgent: String,
        @Header("Data-Context") privacyHeader: String,
        @Body request: Request
    ): Response<AdResponse>

    /**
     * Works like fetchAdsWithPlacementConfig but without the Data-Context header.
     */
    @Headers("Content-Type: application/json")
    @POST("offers")
    suspend fun fetchAdsWithRequestBody(
        @Query("bundleId") bundleId: String,
        @Query("spaceId") spaceId: String,
        @Query("placement") placement: String,
        @Query("appVersion") appVersion: String,
        @Query("sdkVersion") sdkVersion: String,
        @Query("device") device: String,
        @Query("platform") platform: String,
        @Query("env") env: String,
        @Query("bucket") bucket: String,
        @Header("Cookie") cookie: String,
        @Header("User-Agent") userAgent: String,
        @Body request: Request
    ): Response<AdResponse>

    @Headers("Content-Type: application/json")
    @POST("offers")
    suspend fun fetchNativeAdsWithRequestBody(
        @Header("Cookie") cookie: String,
        @Query("bundleId") bundleId: String,
        @Query("spaceId") spaceId: String,
        @Header("User-Agent") userAgent: String,
        @Query("placement") placement: String,
        @Query("appVersion") appVersion: String,
        @Query("sdkVersion") sdkVersion: String,
        @Query("partnerCode") partnerCode: String,
        @Query("device") device: String,
        @Query("platform") platform: String,
        @Header("Data-Context") privacyHeader: String,
        @Body nativeAdRequest: NativeAdRequest
    ): Response<AdResponse>
}
