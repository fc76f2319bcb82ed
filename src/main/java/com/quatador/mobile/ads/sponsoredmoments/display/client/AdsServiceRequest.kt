/*
 * Sends one ad request to the offers endpoint in the background and hands the outcome to an
 * AdsFetcher callback. makeServiceRequest launches a coroutine on Dispatchers.IO and builds a
 * Retrofit client for apiUrl. It then fills a Request body holding one Placement named after the
 * placement string and calls AdsService.fetchAdsWithPlacementConfig with the constructor values as
 * query and header parameters. A 2xx response with a body goes to FetcherCallback.onSuccess. A
 * non-2xx status, a missing body or an exception thrown in the coroutine goes to reportFailure.
 * Either way the callback runs on an IO thread, not on the caller's thread.
 */
package com.quatador.mobile.ads.sponsoredmoments.display.client

import com.quatador.mobile.ads.sponsoredmoments.display.api.AdsService
import com.quatador.mobile.ads.sponsoredmoments.display.model.request.Placement
import com.quatador.mobile.ads.sponsoredmoments.display.model.request.Request
import com.quatador.mobile.ads.sponsoredmoments.display.model.request.SiteAttributes
import com.quatador.mobile.ads.sponsoredmoments.display.model.response.AdResponse
import com.quatador.mobile.ads.sponsoredmoments.display.status.AdsServiceError
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdsFetcher
import com.squareup.moshi.Moshi
import com.yahoo.mobile.client.share.logging.Log
import java.net.HttpURLConnection.HTTP_BAD_GATEWAY
import java.net.HttpURLConnection.HTTP_BAD_REQUEST
import java.net.HttpURLConnection.HTTP_INTERNAL_ERROR
import java.net.HttpURLConnection.HTTP_NOT_FOUND
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Every String parameter except the three nullable ones is sent unchanged. siteAttributes,
 * privacyHeader and productVersion may be null. The callback is stored as ResponseCallback, which
 * requires AdsFetcher.FetcherCallback to implement that interface. Both result paths cast it back
 * before use.
 */
class AdsServiceRequest(
    val cookie: String,
    val bundleId: String,
    val spaceId: String,
    val userAgentString: String,
    val placement: String,
    val appVersion: String,
    val apiUrl: String,
    val sdkVersion: String,
    val device: String,
    val platform: String,
    val env: String,
    val bucket: String,
    val siteAttributes: SiteAttributes?,
    val privacyHeader: String?,
    val productVersion: String?,
    responseCallback: AdsFetcher.FetcherCallback?
) {

    companion object {
        private val TAG = Companion::class.java.simpleName
    }

    internal val idfa: String? = null
    internal val pageContentType: String? = null
    private val responseCallback: ResponseCallback? = responseCallback

    /**
     * Reads adsFetcher and responseBody from the callback and notifies AdsFetcher of the failure
     * with 100 and that body. It then has the same fetcher handle the body. Any exception,
     * including a failed cast of a null callback, is caught and only logged at debug level, so
     * nothing propagates back into the coroutine.
     */
    internal fun reportFailure() {
        try {
            with(responseCallback as AdsFetcher.FetcherCallback) {
                val adsFetcher = this.adsFetcher
                val response = this.responseBody
                AdsFetcher.notifyFailure(adsFetcher, 100, response)
                adsFetcher.handleResponse(response)
            }
        } catch (e: Exception) {
            Log.d(TAG, "Ads client error on handleAdsServiceResponse: " + e.message)
        }
    }

    /**
     * Has no members; here it only types the stored callback.
     */
    interface ResponseCallback

    /**
     * Returns as soon as the coroutine is launched. Each call builds its own scope, Moshi
     * instance, OkHttp client and Retrofit service, so separate calls share no state.
     */
    fun makeServiceRequest() {

        // Receives any exception the launched coroutine does not catch itself and routes it to
        // reportFailure. Examples are an IOException from the network call, a Moshi error while
        // parsing a 2xx body, or Retrofit rejecting an apiUrl that does not end in "/".
        val adsServiceExceptionHandler = CoroutineExceptionHandler { _, exception ->
            AdsServiceError(AdsServiceError.Type.SERVICE_REQUEST_ERROR, "Ads Service Error")
            reportFailure()
            Log.d(TAG, "Ads client connection error on makeAdsServiceRequest: ${exception.localizedMessage}")
        }

        // The handler in this context is what turns uncaught failures of launch into failure
        // reports instead of crashes.
        val coroutineScope = CoroutineScope(Dispatchers.IO + adsServiceExceptionHandler)

        coroutineScope.launch {
            val bundleId = this@AdsServiceRequest.bundleId
            val spaceId = this@AdsServiceRequest.spaceId
            val placement = this@AdsServiceRequest.placement
            val appVersion = this@AdsServiceRequest.appVersion
            val sdkVersion = this@AdsServiceRequest.sdkVersion
            val device = this@AdsServiceRequest.device
            val platform = this@AdsServiceRequest.platform
            val env = this@AdsServiceRequest.env
            val bucket = this@AdsServiceRequest.bucket
            val cookie = this@AdsServiceRequest.cookie
            val userAgentString = this@AdsServiceRequest.userAgentString

            val moshi = Moshi.Builder().build()
            // BODY level logs full request and response bodies, and redactHeader masks the Cookie
            // value in those logs.
            val logging = HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.BODY
                redactHeader("Cookie")
            }
            val httpClient = OkHttpClient.Builder().apply {
                addInterceptor(logging)
            }
            // baseUrl must be a valid URL ending in "/"; the relative path "offers" from
            // AdsService is resolved against it.
            val service = Retrofit.Builder()
                .baseUrl(apiUrl)
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .client(httpClient.build())
                .build().create(AdsService::class.java)

            val fetchAdsRequest = Request()
            idfa?.let { fetchAdsRequest.idfa = it }
            pageContentType?.let { fetchAdsRequest.pageContentType = it }
            // siteAttributes and productVersion are copied even when null.
            fetchAdsRequest.siteAttributes = this@AdsServiceRequest.siteAttributes
            fetchAdsRequest.productVersion = productVersion
            // The single placement carries only its name; its config stays null.
            val placementToRequest = Placement()
            placementToRequest.name = placement
            fetchAdsRequest.placements = listOf(placementToRequest)

            // Suspends until the HTTP exchange completes. Retrofit returns a Response for any
            // status code and throws only on transport or conversion errors, which reach the
            // exception handler.
            val response: Response<AdResponse> = service.fetchAdsWithPlacementConfig(
                bundleId,
                spaceId,
                placement,
                appVersion,
                sdkVersion,
                device,
                platform,
                env,
                bucket,
                cookie,
                userAgentString,
                privacyHeader.orEmpty(),
                fetchAdsRequest
            )

            // isSuccessful means a status from 200 to 299; every other status takes the else
            // branch.
            if (response.isSuccessful) {
                try {
                    // A 2xx response with no body, such as a 204, makes !! throw, and the catch
                    // below turns that into a failure report.
                    val body = response.body()!!
                    val responseCode = response.code()
                    if (response.isSuccessful) {
                        (responseCallback as AdsFetcher.FetcherCallback).onSuccess(body)
                    } else {
                        var errorType: AdsServiceError.Type
                        when (responseCode) {
                            HTTP_BAD_REQUEST, HTTP_NOT_FOUND -> {
                                errorType = AdsServiceError.Type.SERVICE_REQUEST_ERROR
                            }
                            HTTP_INTERNAL_ERROR, HTTP_BAD_GATEWAY -> {
                                errorType = AdsServiceError.Type.SERVICE_INTERNAL_ERROR
                            }
                            else -> {
                                errorType = AdsServiceError.Type.OTHER_ERROR
                            }
                        }
                        AdsServiceError(errorType, "Ads Service Error")
                        reportFailure()
                    }

                } catch (e: Exception) {
                    // This catch also covers exceptions thrown by the cast of responseCallback or
                    // by onSuccess itself, so a failing success handler is followed by
                    // reportFailure.
                    AdsServiceError(AdsServiceError.Type.OTHER_ERROR, "Ads Service Unkown Error")
                    reportFailure()
                    Log.d(TAG, "Promotion client error on handleAdsServiceResponse: " + e.message)
                }

            } else {
                // Non-2xx statuses all reach reportFailure the same way, and no status code is
                // passed on.
                AdsServiceError(AdsServiceError.Type.SERVICE_CONNECTION_ERROR, "Ads Service Error")
                reportFailure()
            }
        }
    }
}
