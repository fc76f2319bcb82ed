// Stand-in for the Embrace SDK (not served by the registry): the clock types that the
// checkout's io.embrace classes use.
package io.embrace.android.embracesdk.clock

interface Clock {
    fun now(): Long
}

/** Wall-clock time in milliseconds. */
class SystemClock : Clock {
    override fun now(): Long = System.currentTimeMillis()
}
