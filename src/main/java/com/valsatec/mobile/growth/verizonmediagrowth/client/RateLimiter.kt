package com.valsatec.mobile.growth.verizonmediagrowth.client

import android.os.SystemClock

/**
 * Allows maxCount calls per window of timeout milliseconds; a new window starts with the first
 * call after the last one ended.
 */
class RateLimiter(private val timeout: Long, private val maxCount: Int) {
    private var windowStart = 0L
    private var count = 0

    /** Counts this call and tells whether it goes past the limit of its window. */
    @Synchronized
    fun rateLimitedWithIncrement(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (count == 0 || now - windowStart >= timeout) {
            windowStart = now
            count = 0
        }
        count++
        return count > maxCount
    }
}
