package com.yahoo.doubleplay.common.util

import com.yahoo.mobile.client.share.crashmanager.YCrashManager

/** Reports the errors that the SDK handles to the crash reporter. */
class ErrorReporter : Logger {
    fun report(throwable: Throwable) {
        YCrashManager.logHandledException(throwable)
    }

    override fun log(throwable: Throwable) = report(throwable)
}
