/*
 * Acts as one shared entry point for error, warning and breadcrumb logging. Errors pass through
 * log to dispatchError, which writes to tinyLogger and then to each registered listener. Warnings
 * go only to the Android log and recentLogs. Breadcrumbs are logged at info level, then passed to
 * every listener's setListener.
 */
package com.dratemex.mobile.client.android.log

import android.util.Log
import com.google.android.gms.measurement.internal.x
import com.google.android.gms.measurement.internal.y
import java.util.concurrent.CopyOnWriteArrayList

internal object TinyLogger: LogSink {
    private const val TAG = "TinyLoggerBase"

    private val tinyLogger = x(10)

    /**
     * Copy-on-write lets the forEach loops below walk a snapshot, so listeners added through
     * configs during dispatch take effect on the next call.
     */
    private val listeners: CopyOnWriteArrayList<LogListener> = CopyOnWriteArrayList<LogListener>()

    val recentLogs = y(10)

    /** The log listeners; the SDK's setup clears them and adds its rate-limited handler. */
    val configs: MutableList<LogListener> get() = listeners

    /**
     * These three properties and shared() all return the same single object.
     */
    val logger: TinyLogger get() = this
    val sharedLogger: TinyLogger get() = this
    val instance: TinyLogger get() = this

    fun shared(): TinyLogger = this

    fun e(tag: String, msg: String, e: Throwable) = log(tag, msg, e)

    fun a(tag: String, msg: String, e: Throwable) = log(tag, msg, e)

    /**
     * With no throwable given, a new Exception carrying msg is built so listeners still receive a
     * stack trace.
     */
    @JvmOverloads
    fun error(tag: String, msg: String, e: Throwable = Exception(msg)) = log(tag, msg, e)

    @JvmOverloads
    fun warn(tag: String, msg: String, e: Throwable? = null) {
        Log.w(tag, msg, e)
        recentLogs.a(tag, msg, e)
    }

    fun logWarning(tag: String, msg: String) = warn(tag, msg)

    fun k(tag: String, msg: String) = warn(tag, msg)

    /**
     * Add a log for LogE.
     */
    override fun log(tag: String, msg: String, e: Throwable) {
        // Exceptions from dispatch are reported and swallowed, so callers never see them; Errors
        // still propagate.
        try {
            dispatchError(tag, msg, e)
        } catch (ie: Exception) {
            logInternalError("failure in LogE. original tag=$tag original msg= $msg", ie)
        }
    }

    internal fun logBreadcrumb(breadcrumbWithTag: BreadcrumbWithTag) {
        Log.i(breadcrumbWithTag.tag, breadcrumbWithTag.breadcrumb)
        listeners.forEach {
            try {
                it.setListener(breadcrumbWithTag)
            } catch (e: Exception) {
                logInternalError("exception in a listener. $breadcrumbWithTag. Listener = $it", e)
            }
        }
    }

    private fun dispatchError(tag: String, msg: String, e: Throwable) {
        tinyLogger.a(tag, msg, e)
        // Each listener gets its own try, so one throwing listener neither stops the rest nor
        // reaches the caller.
        listeners.forEach {
            try {
                it.log(tag, msg, e)
            } catch (ilException: Exception) {
                logInternalError("exception in a listener. orig msg= $msg. listener exception = $ilException. Listener = $it", ilException)
            }
        }
    }

    private fun logInternalError(msg: String, e: Exception) {
        try {
            tinyLogger.a(TAG, msg, e)
        } catch (ie: Exception) {
            Log.w(TAG, "could not log to tinyLogger. Lost msg=$msg", ie)
        }
    }
}
