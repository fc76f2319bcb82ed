/*
 * Turns Retrofit's result for a SignalsResponse call into one controller.finish call per callback.
 * Each call carries a Result, the HTTP status when a response exists, the milliseconds since
 * startTimeMillis and the request tag. Failures map to USSRequestError cases, and a successful
 * response carries its body.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import com.quatador.mobile.ads.yahooaxidmanager.model.uss.SignalsResponse
import com.quatador.mobile.ads.yahooaxidmanager.status.USSRequestError
import java.io.IOException
import java.io.InterruptedIOException
import kotlinx.serialization.SerializationException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class UssRequestCallback(
    private val startTimeMillis: Long,
    private val controller: UssRequestController,
    private val requestTag: String?
) : Callback<SignalsResponse> {

    override fun onFailure(call: Call<SignalsResponse>, t: Throwable) {
        val durationMillis = System.currentTimeMillis() - startTimeMillis
        // Transport failures pass null as the status code because no response exists.
        // InterruptedIOException is tested first, before the cancel flag, because it is itself an
        // IOException and would otherwise be reported as NoNetworkConnection.
        controller.finish(
            when (t) {
                is InterruptedIOException -> Result.failure(USSRequestError.Timeout)
                else -> {
                    when {
                        // A cancelled call is checked before the IOException mapping, so
                        // cancelling is not reported as a lost connection.
                        call.isCanceled -> Result.failure(USSRequestError.RequestCanceled)
                        t is IOException -> Result.failure(USSRequestError.NoNetworkConnection)
                        t is SerializationException -> Result.failure(USSRequestError.InvalidJSON)
                        else -> Result.failure(USSRequestError.UnknownError(t))
                    }
                }
            },
            null,
            durationMillis,
            requestTag
        )
    }

    override fun onResponse(call: Call<SignalsResponse>, response: Response<SignalsResponse>) {
        val durationMillis = System.currentTimeMillis() - startTimeMillis
        val statusCode = response.code()
        // isSuccessful covers codes 200 to 299. A 2xx reply with a null body, as Retrofit gives
        // for 204, becomes EmptyResponsePayload.
        if (response.isSuccessful) {
            val ussResponse = response.body()
            when {
                ussResponse != null -> controller.finish(
                    Result.success(ussResponse),
                    statusCode,
                    durationMillis,
                    requestTag
                )
                else -> controller.finish(
                    Result.failure(USSRequestError.EmptyResponsePayload),
                    statusCode,
                    durationMillis,
                    requestTag
                )
            }
        } else {
            // Non-2xx replies become HttpStatusCodeError, with the code passed on to the handler;
            // the error body is not read.
            controller.finish(
                Result.failure(USSRequestError.HttpStatusCodeError),
                statusCode,
                durationMillis,
                requestTag
            )
        }
    }
}
