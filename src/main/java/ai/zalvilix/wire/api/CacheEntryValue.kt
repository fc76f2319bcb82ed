package ai.zalvilix.wire.api

/** A [value] that a cache transaction holds for its entry, as its [version]. */
class CacheEntryValue<out T>(val value: T, val version: Int)
