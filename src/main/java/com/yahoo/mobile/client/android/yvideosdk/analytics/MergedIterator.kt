/*
 * Walks one source of items and then a second. In the map form it yields the params entries,
 * wrapped as ReadOnlyMapEntry, and then the extras entries unwrapped. In the two-iterator form it
 * yields both iterators' items unchanged. Both next and hasNext try the first source before the
 * second.
 */
package com.yahoo.mobile.client.android.yvideosdk.analytics

internal class MergedIterator : Iterator<Any?> {
    constructor(first: PayloadParamsMap) {
        iterator = first.params.entries.iterator()
        iterator2 = first.extras?.entries?.iterator()
        isExtras = false
    }

    constructor(first: Iterator<Any?>, second: Iterator<Any?>) {
        iterator = first
        iterator2 = second
        isExtras = true
    }

    private val iterator: Iterator<Any?>
    private val iterator2: Iterator<Any?>?
    private val isExtras: Boolean

    override fun next(): Any? {
        return if (isExtras) {
            if (iterator.hasNext()) iterator.next() else iterator2!!.next()
        } else {
            if (iterator.hasNext()) {
                ReadOnlyMapEntry(iterator.next() as Map.Entry<*, *>)
            } else {
                // Extras may be null, so once the params run out with no extras, next throws
                // NoSuchElementException.
                iterator2 ?: throw NoSuchElementException()
                iterator2.next() as Map.Entry<*, *>
            }
        }
    }

    override fun hasNext(): Boolean {
        return if (isExtras) {
            iterator.hasNext() || iterator2!!.hasNext()
        } else {
            iterator.hasNext() || (iterator2?.hasNext() ?: false)
        }
    }
}
