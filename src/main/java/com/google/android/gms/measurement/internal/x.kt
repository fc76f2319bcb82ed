package com.google.android.gms.measurement.internal

import android.util.Log

/**
 * Logcat writer that the shrinker moved into this package; kind 10 is the video SDK's error log.
 */
class x(private val kind: Int) {
    /** Writes an error with its throwable. */
    fun a(tag: String, msg: String, e: Throwable?) {
        Log.e(tag, msg, e)
    }
}
