package com.yahoo.android.comments.internal.service

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * Turns every outcome of a Retrofit call, except cancellation, into an ApiResult rather than letting it throw.
 */
internal open class ApiServiceImpl : ApiService {

    override suspend fun <T> fetch(api: suspend () -> Response<T>): ApiResult<T> {
        try {
            val response = api()
            if (response.isSuccessful) {
                // A 2xx response with no body is reported as a Failure carrying the HTTP code.
                response.body()?.let {
                    return ApiResult.Success(it)
                } ?: return ApiResult.Failure(
                    ApiException(
                        response.code(),
                        "Response body is null"
                    )
                )
            }
            // Reading the error body does blocking I/O, so it runs on the IO dispatcher; a missing
            // body becomes an empty message.
            val errorBody = withContext(Dispatchers.IO) { response.errorBody()?.string() ?: ""}
            return ApiResult.Failure(ApiException(response.code(), errorBody))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // 1337 marks a failure that produced no HTTP status
            return ApiResult.Failure(ApiException(1337, e.message ?: ""))
        }
    }
}
