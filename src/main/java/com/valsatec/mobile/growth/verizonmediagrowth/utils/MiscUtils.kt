/*
 * Wraps the user agent builder so that any exception becomes an empty string instead of reaching
 * the caller.
 */
package com.valsatec.mobile.growth.verizonmediagrowth.utils

import android.content.Context

object MiscUtils {
    private val TAG = "MiscUtils"
    @JvmStatic
    fun getUserAgentString(context: Context): String {
        var userAgentString: String
        try {
            userAgentString = UserAgentUtils.getUserAgent(context)
        } catch (e: Exception) {
            e.toString()
            userAgentString = ""
        }
        return userAgentString
    }
}
