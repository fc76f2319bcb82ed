package com.yahoo.mobile.client.android.snoopy.util

import android.util.Log
import com.quatador.mobile.analytics.YSNSnoopy
import com.yahoo.uda.yi13n.CleanEvent

/**
 * The snoopy SDK's helpers (the analytics files call them under the shrunk name
 * `com.facebook.react.defaults.c`: `w` and `o`).
 */
object SnoopyUtils {
    /** Throws the error in development, so a wrong call shows up early; else only logs it. */
    @JvmStatic
    fun logException(error: Exception, environment: YSNSnoopy.YSNEnvironment) {
        if (environment == YSNSnoopy.YSNEnvironment.DEVELOPMENT) {
            throw error
        }
        Log.e("\$NPY", error.message, error)
    }

    /**
     * An event's parameters as the tracker's parameter holder, each value as its text (null values
     * are left out); null when there is no map.
     */
    @JvmStatic
    fun getPageParamsFromMap(params: Map<String, Any?>?): CleanEvent? {
        if (params == null) {
            return null
        }
        val pageParams = CleanEvent(15)
        for ((key, value) in params) {
            if (value != null) {
                pageParams.k2(value.toString(), key)
            }
        }
        return pageParams
    }
}
