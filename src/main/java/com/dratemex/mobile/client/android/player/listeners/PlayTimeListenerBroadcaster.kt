/*
 * Forwards the three PlayTimeListener calls unchanged to each registered listener, in registration
 * order. The class is open, so a subclass may override a call.
 */
package com.dratemex.mobile.client.android.player.listeners

/** Passes play time and stall events on to its listeners. */
open class PlayTimeListenerBroadcaster : ListenerBroadcaster<PlayTimeListener>(), PlayTimeListener {
    override fun onPlayTimeChanged(currentPositionMs: Long, contentDurationMs: Long) =
        listeners.forEach { it.onPlayTimeChanged(currentPositionMs, contentDurationMs) }

    override fun onStall() = listeners.forEach { it.onStall() }

    /**
     * The arguments keep the caller's order, and no unit conversion happens here.
     */
    override fun onStallTimedOut(stallTimeoutMs: Long, playTimeMs: Long, stallTimeMs: Long) =
        listeners.forEach { it.onStallTimedOut(stallTimeoutMs, playTimeMs, stallTimeMs) }
}
