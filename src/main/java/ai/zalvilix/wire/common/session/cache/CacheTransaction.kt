package ai.zalvilix.wire.common.session.cache

import ai.zalvilix.wire.api.CacheEntryValue

/**
 * A change of one cached entry by [put]: [entry]'s value is put at once, and [rollback] (or
 * [restore] of a version) puts back another of the values that the transaction holds.
 */
class CacheTransaction<T>(private val entry: CacheEntryValue<T>, private val rollback: CacheEntryValue<T>, private val put: (T) -> Unit) {
    init {
        put(entry.value)
    }

    fun rollback() = put(rollback.value)

    /** Puts the value of [version] back; a version that the transaction does not hold changes nothing. */
    fun restore(version: Int) {
        listOf(entry, rollback).firstOrNull { it.version == version }?.let { put(it.value) }
    }
}
