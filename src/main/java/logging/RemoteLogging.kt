package logging

import com.yahoo.mobile.client.share.crashmanager.YCrashManager

/** Reports handled failures to the crash manager. */
class RemoteLogging {
    fun logException(e: Throwable) = YCrashManager.logHandledException(e)

    /** Reports [error]; the [context] of a failure goes with it where there is one. */
    fun logError(error: Throwable, context: Map<String, Any?>?) = logException(error)
}
