/*
 * Turns the outcome of a LiveIntent call into a Result and hands it to the owning LiveIntentClient
 * through complete, along with the time elapsed since startTime and the cookie string. Transport
 * failures and HTTP responses map to distinct LiveIntentRequestError cases. Only a successful
 * response carrying both ids and expirationSeconds becomes a LiveIntentResult. Every branch calls
 * complete exactly once, which matters because complete throws AssertionError when the client is
 * not ACTIVE and clears the callback before invoking it.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent.LiveIntentApiResponse
import com.quatador.mobile.ads.yahooaxidmanager.model.liveIntent.LiveIntentResult
import com.quatador.mobile.ads.yahooaxidmanager.status.LiveIntentRequestError
import com.quatador.mobile.ads.yahooaxidmanager.utils.AxidUtils
import kotlinx.serialization.SerializationException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.IOException
import kotlin.Result

class LiveIntentCallback(
    private val client: LiveIntentClient,
    private val startTime: Long,
    private val cookieString: String
) : Callback<LiveIntentApiResponse> {
    override fun onFailure(call: Call<LiveIntentApiResponse>, t: Throwable) {
        // Elapsed time is measured when the callback runs; for example, startTime 1000 and now
        // 1350 give requestTimeMs 350.
        val requestTimestamp = System.currentTimeMillis()

        // LI Request Time metric
        val requestTimeMs = requestTimestamp - startTime

        when {
            // Cancellation is checked first, so a cancelled call reports RequestCanceled even when
            // t is an IOException.
            call.isCanceled -> {
                val error = LiveIntentRequestError.RequestCanceled
                val result = Result.failure<LiveIntentResult>(error)
                // No HTTP code or error status exists on failure paths, so those arguments keep
                // their null defaults.
                client.complete(result, requestTimeMs = requestTimeMs, cookieString = cookieString)
            }

            t is IOException -> {
                val error = LiveIntentRequestError.NoNetworkConnection
                val result = Result.failure<LiveIntentResult>(error)
                client.complete(result, requestTimeMs = requestTimeMs, cookieString = cookieString)
            }

            t is SerializationException -> {
                val error = LiveIntentRequestError.InvalidJSON
                val result = Result.failure<LiveIntentResult>(error)
                client.complete(result, requestTimeMs = requestTimeMs, cookieString = cookieString)
            }

            else -> {
                // UnknownError keeps the original throwable so the receiver can inspect it.
                val error = LiveIntentRequestError.UnknownError(t)
                val result = Result.failure<LiveIntentResult>(error)
                client.complete(result, requestTimeMs = requestTimeMs, cookieString = cookieString)
            }
        }
    }

    override fun onResponse(
        call: Call<LiveIntentApiResponse>,
        response: Response<LiveIntentApiResponse>
    ) {
        val requestTimestamp = System.currentTimeMillis()
        val payload = response.body()
        // The status code comes from the raw OkHttp response and is passed along on every
        // onResponse path.
        val httpStatusCode = response.raw().code
        when {
            // isSuccessful covers codes 200 to 299; any other code goes to the HttpStatusCode
            // branch.
            response.raw().isSuccessful -> {
                when {
                    payload == null -> {
                        val error = LiveIntentRequestError.EmptyResponsePayload
                        val result = Result.failure<LiveIntentResult>(error)
                        val requestTimeMs = requestTimestamp - startTime
                        client.complete(result, httpStatusCode, requestTimeMs = requestTimeMs, cookieString = cookieString)
                    }

                    // A body lacking ids or expirationSeconds is rejected as UnexpectedSchema, and
                    // its errorCode is still forwarded as the status argument.
                    payload.ids == null || payload.expirationSeconds == null -> {
                        val error = LiveIntentRequestError.UnexpectedSchema
                        val result = Result.failure<LiveIntentResult>(error)
                        val requestTimeMs = requestTimestamp - startTime
                        client.complete(result, httpStatusCode, payload.errorCode, requestTimeMs, cookieString )
                    }

                    else -> {
                        // Example: expirationSeconds 86400 gives expirationMs 86400000.
                        val expirationMs = payload.expirationSeconds * 1000
                        // Only status 203 marks the ids as updated; a 200 with the same body
                        // yields didUpdateIds false.
                        val didUpdateIds = httpStatusCode == 203
                        // The hash and limitedAdTracking are read from the client's config when
                        // the response arrives, tagging the result with the consent and tracking
                        // setting held then.
                        val consentRecordHash =
                            AxidUtils.hashConsentRecord(client.config.consentRecord)
                        val result = Result.success(
                            LiveIntentResult(
                                payload.ids,
                                expirationMs,
                                didUpdateIds,
                                consentRecordHash,
                                client.config.limitedAdTracking
                            )
                        )
                        val requestTimeMs = requestTimestamp - startTime
                        client.complete(result, httpStatusCode, requestTimeMs = requestTimeMs, cookieString = cookieString)
                    }
                }
            }

            else -> {
                val error = LiveIntentRequestError.HttpStatusCode(httpStatusCode)
                val result = Result.failure<LiveIntentResult>(error)
                val requestTimeMs = requestTimestamp - startTime
                // errorCode is forwarded only when a body is present.
                client.complete(result, httpStatusCode, payload?.errorCode, requestTimeMs, cookieString)
            }
        }
    }
}
