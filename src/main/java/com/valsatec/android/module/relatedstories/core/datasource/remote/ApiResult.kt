package com.valsatec.android.module.relatedstories.core.datasource.remote

import okhttp3.Headers

/** A service call's outcome: the body with the answer's headers, or the error body, message and code. */
internal sealed class ApiResult<out T> {
    class Success<out T>(val body: T, val headers: Headers?) : ApiResult<T>()
    class Error<out T>(val body: T?, val message: String?, val code: Int) : ApiResult<T>()
}
