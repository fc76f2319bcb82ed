/*
 * Builds a Retrofit client that logs full HTTP bodies and converts with Moshi, sends a native ad
 * request for a single unnamed placement, and classifies the outcome as an AdsServiceError type.
 * Each response branch ends by calling owner.onComplete(), while an exception thrown by the fetch
 * call itself is not caught here and leaves run.
 */
package com.quatador.mobile.ads.sponsoredmoments.fetcher.client

import com.quatador.mobile.ads.sponsoredmoments.display.api.AdsService
import com.quatador.mobile.ads.sponsoredmoments.display.model.request.Placement
import com.quatador.mobile.ads.sponsoredmoments.display.model.response.AdResponse
import com.quatador.mobile.ads.sponsoredmoments.display.status.AdsServiceError
import com.quatador.mobile.ads.sponsoredmoments.nativeAds.request.NativeAdRequest
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

internal class AdsServiceRequestForSMNativeAdsMakeServiceRequest1(
    private val owner: AdsServiceRequestForSMNativeAds
) {

    suspend fun run() {
        val moshi = Moshi.Builder().build()
        val loggingInterceptor = HttpLoggingInterceptor()
        // BODY logs request and response lines, headers and bodies through the interceptor added
        // on the next line.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        val clientBuilder = OkHttpClient.Builder()
        clientBuilder.addInterceptor(loggingInterceptor)
        val retrofit = Retrofit.Builder().baseUrl(null as String?).addConverterFactory(MoshiConverterFactory.create(moshi)).client(clientBuilder.build()).build()
        val request = NativeAdRequest()
        request.adTrackingEnabled = false
        request.networkStatus = 0
        val placement = Placement()
        placement.name = null
        val placements = listOf(placement)
        request.placements = placements
        request.siteAttributes = null
        val service = retrofit.create(AdsService::class.java)
        val response = service.fetchNativeAdsWithRequestBody(
            null, null, null, null, null, null, null, null, null, null, "", request
        )
        // Retrofit counts only status codes 200 to 299 as successful; any other code takes the
        // connection-error branch at the end.
        if (response.isSuccessful) {
            try {
                // A null body trips the !! and a body of another type fails the cast; both land in
                // the catch below.
                val adResponse = response.body()!! as AdResponse
                val code = response.code()

                if (!response.isSuccessful) {
                    val error: AdsServiceError
                    // Mapping by status: 400 or 404 gives SERVICE_REQUEST_ERROR, 500 or 502 gives
                    // SERVICE_INTERNAL_ERROR, and any other code, such as 503, gives OTHER_ERROR.
                    if (code != 400 && code != 404) {
                        if (code != 500 && code != 502) {
                            error = AdsServiceError(AdsServiceError.Type.OTHER_ERROR, "Ads Service Error")
                        } else {
                            error = AdsServiceError(AdsServiceError.Type.SERVICE_INTERNAL_ERROR, "Ads Service Error")
                        }
                    } else {
                        error = AdsServiceError(AdsServiceError.Type.SERVICE_REQUEST_ERROR, "Ads Service Error")
                    }

                    owner.onComplete()

                } else {
                    // reported through the unknown-error path below
                    throw NullPointerException()
                }
            } catch (e: Exception) {
                // Every exception raised inside the try, including the explicit throw above, is
                // reported as OTHER_ERROR.
                val unknownError = AdsServiceError(AdsServiceError.Type.OTHER_ERROR, "Ads Service Unknown Error")
                owner.onComplete()
                val message = e.message
            }
        } else {
            val connectionError = AdsServiceError(AdsServiceError.Type.SERVICE_CONNECTION_ERROR, "Ads Service Error")
            owner.onComplete()
        }
    }
}
