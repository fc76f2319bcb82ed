package logging

import android.util.Log

/** The video SDK's log of its cast and playback warnings and errors, written to the Android log. */
class CastLogger private constructor() {
    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }

    fun error(tag: String, message: String, throwable: Throwable?) {
        Log.e(tag, message, throwable)
    }

    companion object {
        @JvmField
        val logger = CastLogger()
    }
}
