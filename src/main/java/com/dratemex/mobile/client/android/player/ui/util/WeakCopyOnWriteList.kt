/*
 * Holds items through WeakReference in a copy-on-write list, so each loop runs over a snapshot
 * while other threads add or remove items.
 */
package com.dratemex.mobile.client.android.player.ui.util

import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

internal class WeakCopyOnWriteList<T> : CopyOnWriteArrayList<WeakReference<T>>() {

    override val size: Int get() = super.size

    @Suppress("UNCHECKED_CAST")
    fun iteratorStrong(): Iterable<T> = ProxyIterable(this, 0) as Iterable<T>

    fun addStrong(item: T) {
        add(WeakReference(item))
    }

    /**
     * Matches by identity and removes only the first matching reference. Returns false if no
     * reference is found, including when the item has been collected.
     */
    fun removeStrong(item: T): Boolean {
        for (ref in this) {
            if (ref.get() === item) {
                remove(ref)
                return true
            }
        }
        return false
    }

    fun weakIterator(): Iterator<WeakReference<T>> = iterator()
}
