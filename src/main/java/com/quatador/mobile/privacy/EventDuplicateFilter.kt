/*
 * Keeps entries whose value is at least 5000 below eventTime. For example, with eventTime 10000,
 * 5000 passes and 6000 does not.
 */
package com.quatador.mobile.privacy

private class EventDuplicateFilter(
    private val eventTime: Long
) : (Map.Entry<String, Long>) -> Boolean {

    override fun invoke(entry: Map.Entry<String, Long>): Boolean {
        return eventTime - entry.value >= 5000L
    }
}
