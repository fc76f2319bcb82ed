/*
 * Turns a Retrofit ConnectId call's outcome into a Result<ConnectIdRecord> and hands it to
 * ConnectIdClient.complete. The result goes with the HTTP code, when one exists, and the
 * milliseconds elapsed since startTime. Failures map to ConnectIdRequestError cases. A successful
 * body becomes a record whose expiry is endTime plus a TTL in hours, stamped with the client
 * config's consentRecord and lat.
 */
package com.quatador.mobile.ads.yahooaxidmanager

import com.quatador.mobile.ads.yahooaxidmanager.model.connectId.ConnectIdRecord
import com.quatador.mobile.ads.yahooaxidmanager.model.connectId.ConnectIdResponse
import com.quatador.mobile.ads.yahooaxidmanager.status.ConnectIdRequestError
import java.io.IOException
import kotlinx.serialization.SerializationException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ConnectIdCallback(
    val startTime: Long,
    val callback: ConnectIdClient
) : Callback<ConnectIdResponse> {
    override fun onFailure(call: Call<ConnectIdResponse>, t: Throwable) {
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        // Cancellation is checked before the throwable's type, so a cancelled call reports
        // RequestCanceled whatever exception came with it, and no HTTP code is passed.
        if (call.isCanceled) {
            callback.complete(Result.failure<ConnectIdRecord>(ConnectIdRequestError.RequestCanceled), null, duration)
        } else {
            val error = when (t) {
                is IOException -> ConnectIdRequestError.NoNetworkConnection
                is SerializationException -> ConnectIdRequestError.InvalidJSON
                else -> ConnectIdRequestError.UnknownError(t)
            }

            callback.complete(Result.failure<ConnectIdRecord>(error), null, duration)
        }
    }

    override fun onResponse(call: Call<ConnectIdResponse>, response: Response<ConnectIdResponse>) {
        val endTime = System.currentTimeMillis()
        val duration = endTime - startTime
        val httpCode = response.code()
        if (!response.isSuccessful) {
            callback.complete(Result.failure<ConnectIdRecord>(ConnectIdRequestError.HttpStatusCodeError), httpCode, duration)
        } else {
            val decodedRequest = response.body()
            if (decodedRequest != null) {
                val cid = decodedRequest.connectid
                val rawCid = decodedRequest.connectId
                val ttl = decodedRequest.ttl
                // If neither connectid nor connectId is present and ttl is also missing, the
                // result is still a success, with an empty ID valid for 24 hours (86,400,000 ms);
                // a ttl with no ID at all is UnexpectedSchema.
                val result = when {
                    cid == null && rawCid == null -> {
                        when (ttl) {
                            null -> {
                                val defaultCid = ""
                                val defaultTtl = 24
                                Result.success(ConnectIdRecord.create(
                                    defaultCid,
                                    endTime + defaultTtl * 3600000,
                                    callback.config.consentRecord,
                                    callback.config.lat
                                ))
                            }
                            else -> Result.failure<ConnectIdRecord>(ConnectIdRequestError.UnexpectedSchema)
                        }
                    }
                    else -> {
                        // Otherwise ttl defaults to 24 and connectid wins over connectId; for
                        // example, ttl 2 gives an expiry of endTime + 7,200,000 ms, computed as a
                        // Long.
                        val ttlHours = ttl ?: 24
                        val realCid = cid ?: rawCid ?: ""
                        Result.success(ConnectIdRecord.create(
                            realCid,
                            endTime + ttlHours * 3600000L,
                            callback.config.consentRecord,
                            callback.config.lat
                        ))
                    }
                }

                callback.complete(result, httpCode, duration)
            } else {
                // A successful status with no decoded body is reported as EmptyResponsePayload,
                // still with its HTTP code.
                callback.complete(Result.failure<ConnectIdRecord>(ConnectIdRequestError.EmptyResponsePayload), httpCode, duration)
            }
        }
    }
}
