/*
 * Callable exception handler that forwards handled exceptions to the crash reporter, except
 * connectivity failures.
 */
package com.yahoo.android.comments.internal.extension

import com.yahoo.mobile.client.share.crashmanager.YCrashManager

import landaZo.common.exceptions.SPNoInternetConnectionException

class CrashReportingExceptionHandler(private val tag: String) : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        // No-internet exceptions are dropped silently; every other exception is logged.
        if (it !is SPNoInternetConnectionException) YCrashManager.logHandledException(it)
    }
}
