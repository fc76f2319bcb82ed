package com.valsatec.fireplace.core.remote

/** The outcome of a call to the interactivity service: its body, or the failure's code and message. */
sealed class ApiResult<out T> {
    data class Success<out T>(val value: T) : ApiResult<T>()

    data class Error(val code: Int, val message: String, val cause: Exception) : ApiResult<Nothing>()
}
