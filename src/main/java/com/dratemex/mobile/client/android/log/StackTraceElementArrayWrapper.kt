/*
 * Gives a throwable's stack trace value equality so it can key a map. Two wrappers are equal when
 * their frame lists match element by element; the message and the exception class play no part.
 */
package com.dratemex.mobile.client.android.log

/**
 * Wrapper around Array<StackTraceElement>
 */
internal class StackTraceElementArrayWrapper internal constructor(
    e: Throwable
) {
    private val cachedHash: Int
    val stackTraceElements: List<StackTraceElement> = e.stackTrace.toList()

    init {
        // The hash is computed once, which holds because the list is a read-only val; each map
        // lookup then reuses it.
        cachedHash = stackTraceElements.hashCode()
    }

    override fun hashCode(): Int = cachedHash

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StackTraceElementArrayWrapper) return false
        return stackTraceElements == other.stackTraceElements
    }

    override fun toString(): String {
        return ("StackTraceElementArrayWrapper(" +
            "stackTraceElements=$stackTraceElements)")
    }
}
