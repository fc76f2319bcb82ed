/*
 * Fans each buffering and seek callback out to every listener in the inherited listeners
 * collection, in its iteration order, passing the arguments on unchanged.
 */
package com.dratemex.mobile.client.android.player.listeners

/** Passes buffering and seek events on to its listeners. */
open class QoSEventBroadcaster : ListenerBroadcaster<QoSEventListener>(), QoSEventListener {
    override fun onBufferStart() = listeners.forEach { it.onBufferStart() }

    override fun onBufferComplete() = listeners.forEach { it.onBufferComplete() }

    /**
     * Both positions go through as given. Nothing here clamps or checks them.
     */
    override fun onSeekStart(fromPositionMs: Long, toPositionMs: Long) =
        listeners.forEach { it.onSeekStart(fromPositionMs, toPositionMs) }

    override fun onSeekComplete(positionMs: Long) = listeners.forEach { it.onSeekComplete(positionMs) }
}
