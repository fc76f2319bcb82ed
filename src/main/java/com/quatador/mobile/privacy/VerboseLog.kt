package com.quatador.mobile.privacy

import android.util.Log

/**
 * The privacy SDK's verbose log, with an optional throwable.
 */
object VerboseLog {
    @JvmStatic
    fun v(tag: String, message: String, t: Throwable?) {
        Log.v(tag, message, t)
    }
}
