package com.facebook.cache.disk

/**
 * The cache times of a consent record: [a] when to recheck and [b] when it
 * expires (epoch milliseconds), [c] whether the server asks for a consent check.
 */
class ConsentCacheTimes {
    @JvmField
    var a: Long = 0

    @JvmField
    var b: Long = 0

    @JvmField
    var c: Boolean = false
}
