package com.quatador.mobile.ads.sponsoredmoments.utils

import android.content.Context

/**
 * The process-wide helper that the ad placements share; it holds the application context that
 * they read device services from.
 */
class GestureHelper(val context: Context) {
    companion object {
        @JvmStatic
        var instance: GestureHelper? = null
    }
}
