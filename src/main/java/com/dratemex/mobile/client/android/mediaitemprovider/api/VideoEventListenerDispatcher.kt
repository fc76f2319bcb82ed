package com.dratemex.mobile.client.android.mediaitemprovider.api

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Dispatcher for registered event listeners
 */
open class VideoEventListenerDispatcher<T> {
    /**
     * CopyOnWriteArrayList lets listeners be iterated while others register or unregister. Every
     * add or remove copies the backing array.
     */
    @JvmField
    protected val mListeners: CopyOnWriteArrayList<T>

    constructor() {
        mListeners = CopyOnWriteArrayList()
    }

    constructor(listeners: ArrayList<T>) {
        // Copies the given list, so later changes to it do not affect the registered listeners.
        mListeners = CopyOnWriteArrayList(listeners)
    }

    /**
     * Removes all registered listeners
     */
    open fun destroy() {
        mListeners.clear()
    }

    /**
     * Checks whether any event listeners are registered or not
     *
     * @return `true` if no event listeners are registered, `false` otherwise
     */
    open val isEmpty: Boolean
        get() = mListeners.isEmpty()

    /**
     * Registers an event listener, unless it is already registered
     *
     * @param listener the listener to register
     */
    open fun registerListener(listener: T) {
        // Each listener is kept at most once, as judged by equals.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener)
        }
    }

    /**
     * Unregisters an event listener
     *
     * @param listener the listener to unregister
     */
    open fun unregisterListener(listener: T) {
        // Does nothing if the listener was never registered.
        mListeners.remove(listener)
    }
}
