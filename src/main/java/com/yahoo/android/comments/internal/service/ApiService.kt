package com.yahoo.android.comments.internal.service

import retrofit2.Response

internal interface ApiService {
    suspend fun <T> fetch(api: suspend () -> Response<T>): ApiResult<T>
}

/** The outcome of a gateway call: its body, or the failure with its HTTP code. */
internal sealed class ApiResult<out T> {
    data class Success<out T>(val value: T) : ApiResult<T>()
    data class Failure(val exception: ApiException) : ApiResult<Nothing>()
}

internal class ApiException(val errorCode: Int, message: String) : Exception(message)
