package com.valsatec.mobile.client.android.opss.util

/**
 * The ad events that the OPSS debug panel checks: [pendingEvents] the order it still expects,
 * [expectedEvents] every name it checks. Shared by all panels.
 */
object AdEventLog {
    @JvmField
    val pendingEvents: java.util.Queue<String> = java.util.ArrayDeque()

    @JvmField
    val expectedEvents: MutableSet<String> = HashSet()
}
