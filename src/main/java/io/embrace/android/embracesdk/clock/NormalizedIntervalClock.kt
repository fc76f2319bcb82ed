/*
 * Anchors to the given clock once, then advances by elapsed realtime, ignoring later wall-clock
 * changes.
 */
package io.embrace.android.embracesdk.clock

class NormalizedIntervalClock(systemClock: SystemClock) : Clock {
    private val baseline: Long = systemClock.now() - android.os.SystemClock.elapsedRealtime()

    override fun now() = baseline + android.os.SystemClock.elapsedRealtime()
}
