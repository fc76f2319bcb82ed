package com.yahoo.doubleplay.common.util

import kotlin.reflect.KProperty

/** A lazy value that [reset] drops, so that the next read makes it anew. */
class ResettableLazy<T>(private val initializer: () -> T) {
    @Volatile
    private var value: Any? = UNSET

    @Suppress("UNCHECKED_CAST")
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = synchronized(this) {
        if (value === UNSET) value = initializer()
        value as T
    }

    fun reset() = synchronized(this) { value = UNSET }

    private object UNSET
}
