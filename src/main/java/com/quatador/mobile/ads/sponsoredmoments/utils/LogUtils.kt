package com.quatador.mobile.ads.sponsoredmoments.utils

import android.util.Log

/**
 * Debug log of the SDK classes that write through it.
 */
object LogUtils {
    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
