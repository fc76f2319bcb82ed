package com.yahoo.mobile.client.android.yvideosdk

import com.dratemex.mobile.client.android.player.listeners.QoSEventBroadcaster

/**
 * A toolbox's buffering and seek events, passed on to its registered listeners; a seek that
 * completes while the toolbox recovers from an error ends that recovery's seek.
 */
open class QoSEventListenerImpl(private val controller: VideoController) : QoSEventBroadcaster() {
    override fun onSeekComplete(positionMs: Long) {
        super.onSeekComplete(positionMs)
        controller.setSeekToFromError(false)
    }
}
