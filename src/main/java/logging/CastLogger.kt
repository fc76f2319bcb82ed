package logging

import android.util.Log

/** The video SDK's log of its cast and playback warnings and errors, written to the Android log. */
object CastLogger {
    /** The logger itself, as the SDK's Java classes reach it. */
    @JvmField
    val instance: CastLogger = this

    /** A debug line, as the ad sink logs its missing ad view group. */
    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    /** A debug line with the exception that caused it, as the fullscreen activity logs a refused orientation. */
    @JvmStatic
    fun log(tag: String, message: String?, throwable: Throwable?) {
        Log.d(tag, message, throwable)
    }

    @JvmStatic
    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }

    @JvmStatic
    fun error(tag: String, message: String, throwable: Throwable?) {
        Log.e(tag, message, throwable)
    }

    /** The error log under the name that the SDK's Java classes call. */
    @JvmStatic
    fun logError(tag: String, message: String, throwable: Throwable?) = error(tag, message, throwable)
}
