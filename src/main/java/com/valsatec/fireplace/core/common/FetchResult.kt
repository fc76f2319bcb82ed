package com.valsatec.fireplace.core.common

/**
 * One step of fetching something: still loading, the value, or why it failed.
 */
sealed class FetchResult<out T> {
    /** The fetch is under way; [progress] is how far it got. */
    data class Loading(val progress: Int) : FetchResult<Nothing>()

    data class Success<T>(val value: T) : FetchResult<T>()

    data class Error(val errorMessage: String?) : FetchResult<Nothing>()
}
