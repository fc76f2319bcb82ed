package com.yahoo.doubleplay.common.util

/** Logs the errors that the SDK's view models handle, as [ErrorReporter] reports them. */
object ErrorLogger {
    @JvmStatic
    fun log(throwable: Throwable) = ErrorReporter().report(throwable)
}
