/*
 * Relays the grouped video tracks to every registered GroupVideoTracksListener.
 * registerVideoTrackListener is just another name for the inherited registerListener.
 */
package com.dratemex.mobile.client.android.player.listeners

import com.dratemex.mobile.client.android.player.MediaTrack

/** Passes the video tracks found on to its listeners. */
class VideoTrackListenerBroadcaster : ListenerBroadcaster<GroupVideoTracksListener>(), GroupVideoTracksListener {
    fun registerVideoTrackListener(listener: GroupVideoTracksListener) = registerListener(listener)

    /**
     * Every listener receives the same map, not a copy.
     */
    override fun onGroupVideoTracksFound(groupTracks: Map<Int, List<MediaTrack>>) =
        listeners.forEach { it.onGroupVideoTracksFound(groupTracks) }
}
