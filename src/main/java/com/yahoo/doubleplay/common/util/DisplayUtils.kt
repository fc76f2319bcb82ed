package com.yahoo.doubleplay.common.util

import android.content.Context

object DisplayUtils {
    /** The screen's width to height, in lowest terms ("9:16"); empty without a context. */
    @JvmStatic
    fun getAspectRatio(context: Context?): String {
        val metrics = context?.resources?.displayMetrics ?: return ""
        tailrec fun gcd(a: Int, b: Int): Int = if (b == 0) a else gcd(b, a % b)
        val divisor = gcd(metrics.widthPixels, metrics.heightPixels).coerceAtLeast(1)
        return "${metrics.widthPixels / divisor}:${metrics.heightPixels / divisor}"
    }
}
