/*
 * Keeps a running flag around one task posted to a main-looper handler. start stores the interval
 * and posts the task once, after that delay, only when the clock is idle; stop clears the flag and
 * removes any pending posts of the task.
 */
package com.dratemex.mobile.client.android.player.util

import android.os.Handler
import android.os.Looper
import com.quatador.mobile.ads.sponsoredmoments.utils.SponsoredMomentsLogger
import com.dratemex.mobile.client.android.player.PlaybackClock
import com.dratemex.mobile.client.android.player.SafeRunnableTask

class MediaClock(var intervalMs: Long) {

    /** The playback clocks told at every tick. */
    val listeners = ArrayList<PlaybackClock>()
    private var running = false

    internal val handler = Handler(Looper.getMainLooper())
    private val tickTask: SafeRunnableTask = SafeRunnableTask(this, 6)

    /** Ticks every [intervalMs] from now on; a running clock keeps its tick. */
    fun start(intervalMs: Long) {
        this.intervalMs = intervalMs
        if (!running) {
            running = true
            handler.postDelayed(tickTask, intervalMs)
        }
    }

    fun stop() {
        if (running) {
            running = false
            handler.removeCallbacks(tickTask)
        }
        else {
            // Stopping a clock that is not running only logs a warning; it neither throws nor
            // touches the handler.
            SponsoredMomentsLogger.logWarning("a", "Cannot stop! Clock is not running!")
        }
    }

}
