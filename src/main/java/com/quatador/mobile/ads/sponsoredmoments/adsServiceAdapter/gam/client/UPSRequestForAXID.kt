/*
 * Fetches an AXID from a remote pixel service in the background and reports the result through a
 * listener. makeRequest starts an IO coroutine that builds a Moshi-backed Retrofit client and
 * calls getAXID with the constructor's values. A successful body goes to onResponse. Every failure
 * becomes a UPSError of a matching type and passes through handleError, which notifies the
 * listener first and then logs an analytics event and a handled crash report. Callbacks run on an
 * IO-dispatcher thread, not on the caller's thread.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.client

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.api.UnifiedPixelService
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.exception.GAMException
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.response.UPSResponse
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.privacy.PrivacyListener
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.status.UPSError
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.utils.GAMUtils
import com.squareup.moshi.Moshi
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class UPSRequestForAXID(
    private val optOut: Boolean,
    private val siteId: String,
    private val pageUrl: String,
    private val timeout: Int,
    private val contextId: String,
    listener: PrivacyListener
) {
    private val publisherId = ""
    /**
     * This assignment compiles only because PrivacyListener is a Listener, so the callback is
     * stored under that narrower interface.
     */
    private val listener: Listener = listener

    /**
     * The listener is told before any logging happens. If onError or the logging throws an
     * Exception, the catch below absorbs it and sends only a handled crash report, so it never
     * reaches the coroutine.
     */
    fun handleError(upsError: UPSError) {
        try {
            listener.onError(upsError)
            val errorMessage: String
            val errorEvent: GAMUtils.GAMEvents
            // Request and connection errors share GAM_UPS_REQUEST_FAILED, so only the message
            // tells them apart. Any other type falls through to the unknown-error event.
            when (upsError.type) {
                UPSError.Type.SERVICE_REQUEST_ERROR -> {
                    errorMessage = "Failed on making request to UPS with error: $upsError"
                    errorEvent = GAMUtils.GAMEvents.GAM_UPS_REQUEST_FAILED
                }
                UPSError.Type.SERVICE_CONNECTION_ERROR -> {
                    errorMessage = "Failed on getting response from UPS with error: $upsError"
                    errorEvent = GAMUtils.GAMEvents.GAM_UPS_REQUEST_FAILED
                }
                UPSError.Type.SERVICE_RESPONSE_ERROR -> {
                    errorMessage = "Failed on handling response from UPS with error: $upsError"
                    errorEvent = GAMUtils.GAMEvents.GAM_UPS_RESPONSE_FAILED
                }
                else -> {
                    errorMessage = "Unknown UPS client error: $upsError"
                    errorEvent = GAMUtils.GAMEvents.GAM_UPS_UNKNOWN_ERROR
                }
            }
            GAMUtils.logEvent(errorEvent, null)
            YCrashManager.logHandledException(GAMException(errorMessage))
        } catch (e: Exception) {
            e.message
            YCrashManager.logHandledException(
                GAMException("Failed on handleServiceError with exception: $e")
            )
        }
    }

    fun makeRequest() {
        // Receives anything thrown and left uncaught inside the coroutine, such as a failure while
        // building the client or making the call. It reports every such case as
        // SERVICE_REQUEST_ERROR.
        val handler = CoroutineExceptionHandler { _, throwable ->
            val upsError = UPSError(
                UPSError.Type.SERVICE_REQUEST_ERROR,
                "UPS Request Error"
            )
            handleError(upsError)
            throwable.localizedMessage
        }
        // Each call gets a fresh scope and rebuilds the whole client stack. makeRequest returns at
        // once, and results arrive only through the listener.
        CoroutineScope(Dispatchers.IO + handler).launch {
            val moshi = Moshi.Builder().build()
            val interceptor = HttpLoggingInterceptor()
            interceptor.level = HttpLoggingInterceptor.Level.NONE
            val client = OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .build()
            val retrofit: Retrofit = Retrofit.Builder()
                .baseUrl("https://ups.analytics.example/ups/58784/")
                .addConverterFactory(MoshiConverterFactory.create(moshi))
                .client(client)
                .build()
            val upsService: UnifiedPixelService = retrofit.create(UnifiedPixelService::class.java)
            val response = upsService.getAXID(
                publisherId,
                "json",
                optOut,
                siteId,
                pageUrl,
                timeout,
                contextId
            )
            // isSuccessful covers HTTP codes 200 to 299. A 404, for example, takes the else branch
            // and is reported as a connection error.
            if (response.isSuccessful) {
                GAMUtils.logEvent(GAMUtils.GAMEvents.GAM_UPS_RESPONSE_FETCHED, null)

                // Only exceptions from reading the body or from the listener's onResponse land
                // here. Because they are reported as a response error, the listener can receive
                // onResponse followed by onError.
                try {
                    // body() can be null even on success, and that null is passed to onResponse as
                    // it is.
                    val upsResponse = response.body()
                    response.code()
                    listener.onResponse(upsResponse)
                } catch (e: Exception) {
                    e.message
                    val upsError = UPSError(
                        UPSError.Type.SERVICE_RESPONSE_ERROR,
                        "UPS Response Error"
                    )
                    handleError(upsError)
                }
            } else {
                val upsError = UPSError(
                    UPSError.Type.SERVICE_CONNECTION_ERROR,
                    "UPS Connection Error"
                )
                handleError(upsError)
            }
        }
    }

    interface Listener {
        fun onResponse(response: UPSResponse?)
        fun onError(upsError: UPSError)
    }
}
