package com.dratemex.mobile.client.android.player.util

import android.os.Handler
import android.os.Looper
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.player.SafeRunnableTask

/**
 * The clock is bound to the main looper, so its tick task is posted to the UI thread no matter
 * which thread creates it.
 */
class HandlerClock(val intervalMs: Long) {

    private val listeners = ArrayList<Any>()
    private var running = false

    internal val handler = Handler(Looper.getMainLooper())
    private val tickTask: SafeRunnableTask = SafeRunnableTask(this, 6)

    /**
     * Calling stop on a clock that is not running only logs a warning. It never throws, so
     * repeated stops are harmless.
     */
    fun stop() {
        if (running) {
            running = false
            handler.removeCallbacks(tickTask)
        }
        else {
            SponsoredMomentsLogger.logWarning("a", "Cannot stop! Clock is not running!")
        }
    }

}
