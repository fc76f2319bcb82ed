package com.yahoo.news.common.viewmodel

/** A stream's state: still loading, loaded with [Success.data], or failed with [Error.error]. */
sealed class Resource<out T> {
    class Loading<out T> : Resource<T>()

    data class Success<out T>(val data: T) : Resource<T>()

    data class Error<out T>(val error: Throwable) : Resource<T>() {
        val throwable: Throwable get() = error
        val exception: Throwable get() = error
    }
}
