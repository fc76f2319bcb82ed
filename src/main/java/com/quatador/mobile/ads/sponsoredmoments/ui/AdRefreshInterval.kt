/*
 * Holds refresh settings and clamps the interval in getValidatedIntervalMillis; the autoRefresh
 * and allowBackground flags are only stored here.
 */
package com.quatador.mobile.ads.sponsoredmoments.ui

import android.util.Log

internal class AdRefreshInterval(
    val intervalMillis: Long,
    val autoRefresh: Boolean,
    val allowBackground: Boolean,


) {
    private val tag = AdRefreshInterval::class.simpleName

    /**
     * Only exactly 0 disables refresh; negatives fall under the 30000 floor (-5 gives 30000), and
     * 45000 passes through unchanged, so the result is 0 or at least 30000.
     */
    fun getValidatedIntervalMillis(): Long {
        val interval = intervalMillis


        // An interval of 0 disables ad refresh.
        if (interval == 0L) {
            Log.w(tag, "Ad refresh interval is set to 0. Disabling ad refresh.")
            return 0L
        }

        // Intervals below 30 seconds fall back to 30 seconds.
        if (interval < 30000L) {
            Log.w(tag, "Invalid refresh interval: $interval. Setting to default 30 seconds.")
            return 30000L
        }

        return interval
    }
}
