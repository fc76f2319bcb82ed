package com.dratemex.video.serverSync.publisher

/**
 * Picks a random value from the given range.
 */
internal object RandomInRange : (IntRange) -> Int {
    /**
     * Both ends of the range are inclusive, and an empty range throws instead of returning a
     * value.
     */
    override fun invoke(range: IntRange) = range.random()
}
