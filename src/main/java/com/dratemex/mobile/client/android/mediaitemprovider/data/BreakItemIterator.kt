/*
 * Flattens a media item's breaks into one sequence of their break items, keeping one item of
 * look-ahead. nextBreakItem always holds what next() will return, and null means the end.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data

import java.util.NoSuchElementException

class BreakItemIterator (private val mediaItem : MediaItem<*, *, *, *, *, *>):
        Iterator<BreakItem>{

    private var nextBreakItem: BreakItem? = null
    private var adBreakItemIterator = listOf<BreakItem>().iterator()
    private var breakIterator = listOf<Break<BreakItem>>().iterator()

    init {
        if (mediaItem.hasBreaks()) {
            @Suppress("UNCHECKED_CAST")
            breakIterator = mediaItem.breaks.iterator() as Iterator<Break<BreakItem>>
            val currentBreak  = breakIterator.next()
            adBreakItemIterator = (currentBreak.items?.iterator() ?: listOf<BreakItem>().iterator()) as Iterator<BreakItem>
            advance()
        }
    }

    /**
     * Steps the inner iterator, or else moves to the next break and retries, so breaks with null
     * or empty items are skipped. For breaks holding [a1, a2], null and [c1], the order is a1, a2,
     * c1.
     */
    fun advance() {
        if (adBreakItemIterator.hasNext()) {
            var adBreakItem = adBreakItemIterator.next()
            nextBreakItem = adBreakItem
            return
        } else if (breakIterator.hasNext()) {
            var currentBreak = breakIterator.next()
            adBreakItemIterator = (currentBreak.items?.iterator() ?: listOf<BreakItem>().iterator()) as Iterator<BreakItem>
            advance()
            return
        }
        nextBreakItem = null
    }

    override fun hasNext(): Boolean = nextBreakItem != null

    override fun next(): BreakItem {
        // Reads the held item before advancing, so hasNext then reports on the following one.
        val nextBreakItem = this.nextBreakItem ?: throw NoSuchElementException()
        advance()
        return nextBreakItem
    }
}
