package com.yahoo.doubleplay.common.data

/** What a load gave: its data, or nothing to show and why. */
sealed class DataResult<out T> {
    data class DataSuccess<T>(val data: T) : DataResult<T>()

    data class DataEmpty(val error: Throwable) : DataResult<Nothing>()
}
