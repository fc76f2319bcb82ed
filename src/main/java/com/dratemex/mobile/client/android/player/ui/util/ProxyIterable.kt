/*
 * Presents a weak list, an array, an iterator factory or a sequence as an Iterable, chosen by the
 * integer kind. Any other kind throws an IllegalStateException when iterated.
 */
package com.dratemex.mobile.client.android.player.ui.util

internal class ProxyIterable(private val source: Any, private val kind: Int) : Iterable<Any?> {

    /**
     * This constructor fixes kind 2, whose iterator gives IndexedValue pairs, not bare elements.
     */
    constructor(iteratorFactory: () -> Iterator<*>) : this(iteratorFactory, kind = 2)

    @Suppress("UNCHECKED_CAST")
    override fun iterator(): Iterator<Any?> = when (kind) {
        0 -> {
            val list = source as WeakCopyOnWriteList<*>
            com.facebook.react.LiveWeakRefIterator(list, list.weakIterator())
        }
        1 -> (source as Array<*>).iterator()
        2 -> (source as () -> Iterator<*>)().withIndex()
        3 -> (source as Sequence<*>).iterator()
        else -> error("ProxyIterable kind $kind is not built in this program")
    }
}
