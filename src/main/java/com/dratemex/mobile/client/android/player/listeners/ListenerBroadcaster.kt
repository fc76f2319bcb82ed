package com.dratemex.mobile.client.android.player.listeners

import java.util.concurrent.CopyOnWriteArraySet

/** The registered listeners of one of the player's broadcasters, each told once of every event. */
open class ListenerBroadcaster<T> {
    val listeners = CopyOnWriteArraySet<T>()

    fun registerListener(listener: T) {
        listeners.add(listener)
    }

    fun unregisterListener(listener: T) {
        listeners.remove(listener)
    }

    /** Forgets every listener (the player's release). */
    fun destroy() {
        listeners.clear()
    }
}
