package logging

import com.yahoo.mobile.client.share.crashmanager.YCrashManager

/** Reports handled failures to the crash manager. */
class RemoteLogging {
    fun logException(e: Throwable) = YCrashManager.logHandledException(e)
}
