package com.dratemex.mobile.client.android.player.listeners

/** Tells its listeners that the audio tracks were listed. */
class MultiAudioTrackListenerBroadcaster : ListenerBroadcaster<MultiAudioTrackAvailableListener>(),
    MultiAudioTrackAvailableListener {
    override fun onMultiAudioTrackAvailable() = listeners.forEach { it.onMultiAudioTrackAvailable() }
}
