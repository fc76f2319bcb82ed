package com.dratemex.mobile.client.android.player.listeners

import androidx.media3.common.Format

/** Passes each video frame's metadata, just before it is rendered, on to its listeners. */
class VideoFrameMetadataBroadcaster : ListenerBroadcaster<PlayerListener>() {
    fun onVideoFrameAboutToBeRendered(presentationTimeUs: Long, releaseTimeNs: Long, format: Format?) =
        listeners.forEach { it.onVideoFrameAboutToBeRendered(presentationTimeUs, releaseTimeNs, format) }
}
