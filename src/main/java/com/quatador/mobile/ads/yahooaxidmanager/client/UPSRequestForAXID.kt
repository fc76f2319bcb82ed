/*
 * Fetches a UPS response over HTTP on a background coroutine and hands the result to a listener.
 * The constructor keeps the cookie and privacy values and picks a base path from the request mode.
 * makeRequest builds a Retrofit client, calls syncUps and passes a parsed body to onSuccess; every
 * failure path goes through handleServiceError. That method calls onError first, then logs a
 * telemetry event and a handled exception. Each makeRequest call builds its own client and
 * coroutine, and shares only the constructor's values.
 */
package com.quatador.mobile.ads.yahooaxidmanager.client

import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidManager.UpsResponseListener
import com.quatador.mobile.ads.yahooaxidmanager.api.ConnectIdApi
import com.quatador.mobile.ads.yahooaxidmanager.exception.YahooAxidException
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.response.UPSResponse
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.status.UPSError
import com.quatador.mobile.ads.yahooaxidmanager.utils.YahooAxidUtils
import com.quatador.mobile.ads.yahooaxidmanager.utils.YahooAxidUtils.YahooAxidEvent.UPS_REQUEST_FAILED
import com.quatador.mobile.ads.yahooaxidmanager.utils.YahooAxidUtils.YahooAxidEvent.UPS_RESPONSE_FAILED
import com.quatador.mobile.ads.yahooaxidmanager.utils.YahooAxidUtils.YahooAxidEvent.UPS_RESPONSE_FETCHED
import com.quatador.mobile.ads.yahooaxidmanager.utils.YahooAxidUtils.YahooAxidEvent.UPS_UNKNOWN_ERROR
import com.quatador.mobile.ads.yahooaxidmanager.utils.YahooAxidUtils.YahooAxidRequestMode
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class UPSRequestForAXID(private val a3Cookie: String,
                        private val isGDPR: Boolean,
                        private val gdprConsent: String,
                        private val gdprPurposes: String,
                        private val gppSid: Int,
                        private val usPrivacyString: String,
                        yahooAxidListener: UpsResponseListener,
                        yahooAxidRequestMode: YahooAxidRequestMode) {

    companion object {
        const val NO_OP_VALUE = 0

        /** The UPS server (scheme, host, port) that the requests go to: a setting. */
        val upsServer: String
            get() = System.getProperty("servers.ups.url") ?: "https://ups.analytics.example/"
    }

    /**
     * The assignment compiles only because UpsResponseListener is a ResultCallback, so the
     * listener receives both outcomes.
     */
    private val callback: ResultCallback = yahooAxidListener

    private val baseUrl: String = when (yahooAxidRequestMode) {
        YahooAxidRequestMode.GAM -> upsServer + "ups/58784/"
        YahooAxidRequestMode.TABOOLA -> upsServer + "ups/58834/"
    }

    /**
     * Both methods are called from a Dispatchers.Default thread, so implementations must not touch
     * the UI directly.
     */
    interface ResultCallback {
        fun onSuccess(response: UPSResponse?)
        fun onError(error: UPSError)
    }

    fun makeRequest() {
        // Any exception that escapes the coroutine ends here as SERVICE_REQUEST_ERROR. For
        // example, a network failure thrown by syncUps is reported this way.
        val exceptionHandler = CoroutineExceptionHandler { _, _ ->
            val upsError = UPSError(UPSError.Type.SERVICE_REQUEST_ERROR, "UPS Request Error")
            handleServiceError(upsError);
        }

        // A new scope is created per call and never cancelled, so the request runs to completion
        // even if the caller is gone.
        CoroutineScope(Dispatchers.Default + exceptionHandler).launch {
            val logging = HttpLoggingInterceptor()
            // At NONE the interceptor logs nothing.
            logging.setLevel(HttpLoggingInterceptor.Level.NONE)
            val httpClient = OkHttpClient.Builder()
            httpClient.addInterceptor(logging)
            val retrofit: Retrofit
            retrofit = Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient.build())
                    .build()

            val unifiedPixelService: ConnectIdApi = retrofit.create(ConnectIdApi::class.java)

            // FORMAT_JSON is the fixed "json" format argument. The other arguments are passed in
            // the order syncUps declares them.
            val response = unifiedPixelService.syncUps(a3Cookie,
                    YahooAxidUtils.FORMAT_JSON,
                    isGDPR,
                    gdprConsent,
                    gdprPurposes,
                    gppSid,
                    usPrivacyString)
            // Retrofit's isSuccessful is true for HTTP 2xx codes. Any other status becomes
            // SERVICE_CONNECTION_ERROR.
            if (response.isSuccessful) {
                YahooAxidUtils.logEvent(UPS_RESPONSE_FETCHED)
                try {

                    // A null body fails the cast, and the catch below reports it as a response
                    // error. An exception thrown inside onSuccess is also caught there.
                    callback.onSuccess(response.body() as UPSResponse)
                } catch (e: Exception) {
                    val upsError = UPSError(UPSError.Type.SERVICE_RESPONSE_ERROR, "UPS Response Error")
                    handleServiceError(upsError)
                }
            } else {
                val upsError = UPSError(UPSError.Type.SERVICE_CONNECTION_ERROR, "UPS Connection Error")
                handleServiceError(upsError)
            }
        }
    }

    private fun handleServiceError(e: UPSError) {
        try {
            // onError runs before any logging. If it throws, the outer catch logs only a wrapping
            // exception, and no telemetry event is sent.
            callback.onError(error = e)
            val message = when (e.type) {
                UPSError.Type.SERVICE_REQUEST_ERROR -> "Failed on making request to UPS with error: $e"
                UPSError.Type.SERVICE_CONNECTION_ERROR -> "Failed on getting response from UPS with error: $e"
                UPSError.Type.SERVICE_RESPONSE_ERROR -> "Failed on handling response from UPS with error: $e"
                else -> "Unknown UPS client error: $e"
            }

            // Request and connection errors share UPS_REQUEST_FAILED, so telemetry cannot tell
            // them apart. The crash message from the earlier step still can.
            val event = when (e.type) {
                UPSError.Type.SERVICE_REQUEST_ERROR,
                UPSError.Type.SERVICE_CONNECTION_ERROR -> UPS_REQUEST_FAILED
                UPSError.Type.SERVICE_RESPONSE_ERROR -> UPS_RESPONSE_FAILED
                else -> UPS_UNKNOWN_ERROR
            }
            YahooAxidUtils.logEvent(event)
            YCrashManager.logHandledException(YahooAxidException(message))

        } catch(e: Exception) {
            YCrashManager.logHandledException(YahooAxidException("Failed on handleServiceError with exception: $e"))
        }
    }
}
