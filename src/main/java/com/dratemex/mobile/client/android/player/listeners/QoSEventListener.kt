package com.dratemex.mobile.client.android.player.listeners

/** Told of buffering and seeking. */
interface QoSEventListener {
    fun onBufferStart() {}
    fun onBufferComplete() {}
    fun onSeekStart(fromPositionMs: Long, toPositionMs: Long) {}
    fun onSeekComplete(positionMs: Long) {}

    /**
     * A relay (the older video SDK's sinks) that passes each event on to the listeners registered
     * with it; a subclass that overrides a callback and calls super keeps them told.
     */
    open class QoSEventAdapter : QoSEventBroadcaster()
}
