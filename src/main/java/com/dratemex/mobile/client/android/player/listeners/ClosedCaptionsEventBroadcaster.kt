/*
 * Forwards availability, caption and track calls to each listener registered through
 * ListenerBroadcaster. It iterates the copy-on-write set, so a listener may unregister during a
 * dispatch.
 */
package com.dratemex.mobile.client.android.player.listeners

import androidx.media3.common.text.Cue
import com.dratemex.mobile.client.android.player.MediaTrack

/** Passes caption availability, caption tracks and captions on to its listeners. */
class ClosedCaptionsEventBroadcaster : ListenerBroadcaster<ClosedCaptionsEventListener>(), ClosedCaptionsEventListener {
    override fun onClosedCaptionsAvailable(available: Boolean) =
        listeners.forEach { it.onClosedCaptionsAvailable(available) }

    override fun onCaptions(captions: List<Cue>) = listeners.forEach { it.onCaptions(captions) }

    /**
     * A null track list is passed on unchanged.
     */
    override fun onCaptionTracksDetection(tracks: List<MediaTrack>?) =
        listeners.forEach { it.onCaptionTracksDetection(tracks) }
}
