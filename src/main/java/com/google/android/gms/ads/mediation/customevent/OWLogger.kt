/*
 * Writes each message to logcat under one fixed tag, at the Android priority that matches its
 * OWLogLevel.
 */
package com.google.android.gms.ads.mediation.customevent

import android.util.Log
import landaZo.core.utils.logger.OWLogLevel

/**
 * The conversation SDK's logger.
 */
object OWLogger {
    @JvmStatic
    fun log(level: OWLogLevel, message: String) {
        when (level) {
            OWLogLevel.VERBOSE -> Log.v(TAG, message)
            OWLogLevel.DEBUG -> Log.d(TAG, message)
            OWLogLevel.INFO -> Log.i(TAG, message)
            OWLogLevel.WARN -> Log.w(TAG, message)
            OWLogLevel.ERROR -> Log.e(TAG, message)
        }
    }

    /**
     * Every level logs under this one tag, so filtering logcat by it shows all of this logger's
     * output.
     */
    private const val TAG = "OpenWebSDK"
}
