package com.dratemex.mobile.client.android.player.listeners

/** Told of buffering and seeking. */
interface QoSEventListener {
    fun onBufferStart() {}
    fun onBufferComplete() {}
    fun onSeekStart(fromPositionMs: Long, toPositionMs: Long) {}
    fun onSeekComplete(positionMs: Long) {}

    /** A listener that ignores every event, for subclasses that take only some of them. */
    open class QoSEventAdapter : QoSEventListener
}
