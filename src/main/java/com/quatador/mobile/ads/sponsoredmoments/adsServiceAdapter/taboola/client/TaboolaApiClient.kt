/*
 * Fetches Taboola recommendations for one network path. sync launches a coroutine on the shared IO
 * dispatcher, builds a TaboolaApi client, posts the serialized request body and times the round
 * trip. Each outcome is wrapped in a TaboolaApiResult tagged with a per-call UUID. A successful
 * response with at least one placement goes to the listener's o. HTTP failures, empty bodies and
 * exceptions raised while reading the response go through handleError to the listener's m.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.client

import androidx.compose.runtime.c2
import androidx.media3.common.k
import com.facebook.drawee.components.b
import com.facebook.imagepipeline.memory.r
import com.google.android.gms.dynamite.e
import com.google.android.gms.measurement.internal.x
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.api.TaboolaApi
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiRequestBody
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaApiResult
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.status.TaboolaAdsServiceError.TaboolaErrorType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import java.util.UUID

class TaboolaApiClient(
    private val networkPath: String,
    private val requestBody: TaboolaApiRequestBody,
    private val taboolaApiServiceResponseListener: com.facebook.hermes.intl.k
) {

    companion object {
        private val TAG: String = TaboolaApiClient::class.java.getSimpleName()
    }

    fun sync() {
        // A fresh UUID for each sync call ties every result from that request together.
        val requestId = UUID.randomUUID()
        // Each call builds its own scope on the IO dispatcher, so separate syncs run independently
        // of one another.
        val coroutineScope = CoroutineScope(c2(requestId, this) + SponsoredMomentsComponents.instance.ioDispatcher)

        coroutineScope.launch {
            val json = SponsoredMomentsComponents.instance.json
            val startTime = System.currentTimeMillis()
            val mediaType = "application/json".toMediaType()

            val retrofitBuilder = b(14, false)
            retrofitBuilder.k("https://api.cyratra.com/2.0/json/${networkPath}/")
            (retrofitBuilder.c_2 as ArrayList<Any?>).add(e.l(json, mediaType))
            val client = retrofitBuilder.l().n(TaboolaApi::class.java) as TaboolaApi

            // This suspending call sits before the try block, so only failures raised while
            // reading the response reach the catch branch below.
            val response = client.fetchRecommendations(
                x.h(json.encodeToString(TaboolaApiRequestBody.serializer(), requestBody), mediaType)
            )

            // The latency includes client setup as well as the request. For example, a start of
            // 5000 and a reply at 5320 give 320.
            val latency = System.currentTimeMillis() - startTime

            try {
                val httpResponse = response.raw()
                // Codes outside 200 to 299, such as 503, become a connection error that carries
                // the code and no body.
                if (!httpResponse.isSuccessful) {
                    handleError(
                        TaboolaApiResult(
                            requestId, httpResponse.code, latency, r(
                                TaboolaErrorType.TABOOLA_API_CONNECTION_ERROR,
                                "Taboola API Connection Error"
                            ), null
                        )
                    )
                } else {
                    val responseBody = response.body()
                    // A null body, a null placements list and an empty list all fall through to
                    // the empty-response error.
                    if (responseBody != null && responseBody.placements?.isNotEmpty() == true) {
                        // Only this branch hands the listener a result with a null error and the
                        // parsed body.
                        taboolaApiServiceResponseListener.o(TaboolaApiResult(requestId, httpResponse.code, latency, null, responseBody))
                    } else {
                        handleError(
                            TaboolaApiResult(
                                requestId, httpResponse.code, latency, r(
                                    TaboolaErrorType.TABOOLA_API_EMPTY_RESPONSE_ERROR,
                                    "Taboola API Empty Response",
                                ), null
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                // The parsing-error result still carries the raw HTTP code and whatever body was
                // read, and its message holds the stack trace.
                handleError(
                    TaboolaApiResult(
                        requestId,
                        response.raw().code,
                        latency,
                        r(
                            TaboolaErrorType.TABOOLA_API_RESPONSE_PARSING_ERROR,
                            "Failed to handle Taboola API response\n${e.stackTrace.joinToString("\n")}",
                        ),
                        response.body()
                    )
                )
            }
        }
    }

    /**
     * Passes the result's error to the listener's m, or an unknown-error entry when that error is
     * null. The exception parameter defaults to null, so the message passed along is null unless a
     * caller supplies one.
     */
    private fun handleError(taboolaApiResult: TaboolaApiResult, exception: Exception? = null) {
        try {
            taboolaApiServiceResponseListener.m(
                taboolaApiResult.error ?: r(
                    TaboolaErrorType.TABOOLA_API_UNKNOWN_ERROR,
                    "Taboola API Unknown Error"
                ), exception?.message
            )
        } catch (e: Exception) {
            // Failures thrown by the listener are caught and logged here, so they do not escape
            // the coroutine.
            k.C("Taboola Api client error on handleTaboolaApiServiceError: ", e.message, TAG)
        }
    }

}
