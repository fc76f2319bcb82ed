package com.valsatec.article.core.datasource.remote.module

import android.util.Log
import kotlinx.coroutines.CancellationException
import retrofit2.Response

/** The outcome of a call to the module ranking service: its body, or why there is none. */
internal sealed class ApiResult<out T> {
    data class ApiSuccess<out T>(val data: T) : ApiResult<T>()
    data class ApiError(val errorCode: Int, val errorMessage: String?) : ApiResult<Nothing>()
}

/**
 * Runs [call]: a 2xx answer with a body of [klass] is a success, any other answer an error with
 * its code and message, and a call that throws an error with code 600; a cancellation is let
 * through.
 */
internal suspend fun <T> apiCall(call: suspend () -> Response<T>, klass: Class<T>): ApiResult<T> =
    try {
        val response = call()
        val body = response.body()
        if (response.isSuccessful && klass.isInstance(body)) {
            ApiResult.ApiSuccess(klass.cast(body)!!)
        } else {
            ApiResult.ApiError(response.code(), response.message())
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.d("ModuleRankingRemote", "call failed", e)
        ApiResult.ApiError(600, e.message ?: "Network Connection Error")
    }
