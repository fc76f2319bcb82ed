package com.yahoo.doubleplay.common.util

/** Logs the errors that the SDK handles. */
interface Logger {
    fun log(throwable: Throwable)

    fun logError(throwable: Throwable) = log(throwable)

    fun handleError(throwable: Throwable) = log(throwable)

    fun logException(throwable: Throwable) = log(throwable)
}
