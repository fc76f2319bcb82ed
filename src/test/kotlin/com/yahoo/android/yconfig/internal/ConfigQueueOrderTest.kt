/*
 * Sorts four PropertyValue entries with OrderingComparator(3) and checks their order by value
 * name; start and end times are offsets from the current clock.
 */
package com.yahoo.android.yconfig.internal

import com.quatador.mobile.ads.yahooaxidmanager.event.OrderingComparator
import org.junit.Assert.assertEquals
import org.junit.Test

/** The order of a config value's timed rollout entries (OrderingComparator kind 3): by start, then by end. */
class ConfigQueueOrderTest {
    @Test
    fun entriesSortByStartThenEnd() {
        // Current time in whole seconds, the unit of every start and end below.
        val now = System.currentTimeMillis() / 1000
        val late = PropertyValue("late", now + 200, now + 900)
        val earlyLong = PropertyValue("early-long", now + 100, now + 800)
        val earlyShort = PropertyValue("early-short", now + 100, now + 300)
        val expired = PropertyValue("expired", now - 900, now - 100)

        // early-short and early-long share the start now + 100, so only their ends decide: 300
        // comes before 800. The expired entry stays in the list and, having the earliest start,
        // sorts first.
        val sorted = listOf(late, earlyLong, expired, earlyShort).sortedWith(OrderingComparator(3))

        assertEquals(listOf("expired", "early-short", "early-long", "late"), sorted.map { it.value })
    }
}
