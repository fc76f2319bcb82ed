package com.facebook.react

import java.lang.ref.WeakReference

/**
 * `ProxyIterable` kind 0's iterator: walks the weak
 * references of a `WeakCopyOnWriteList` and hands out the items that are still alive, skipping
 * the cleared ones; `remove` takes the last handed-out item's reference off the list.
 */
class LiveWeakRefIterator(
    private val list: MutableCollection<*>,
    private val source: Iterator<WeakReference<*>>
) : MutableIterator<Any?> {
    private var next: WeakReference<*>? = null
    private var nextItem: Any? = null
    private var last: WeakReference<*>? = null

    override fun hasNext(): Boolean {
        while (next == null && source.hasNext()) {
            val ref = source.next()
            val item = ref.get() ?: continue
            next = ref
            nextItem = item
        }
        return next != null
    }

    override fun next(): Any? {
        if (!hasNext()) throw NoSuchElementException()
        last = next
        next = null
        return nextItem.also { nextItem = null }
    }

    override fun remove() {
        val ref = last ?: throw IllegalStateException()
        @Suppress("UNCHECKED_CAST")
        (list as MutableCollection<Any?>).remove(ref)
        last = null
    }
}
