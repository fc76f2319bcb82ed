package com.dratemex.mobile.client.android.player.listeners

import androidx.media3.common.text.Cue
import com.dratemex.mobile.client.android.player.MediaTrack

/** Told whether captions are available and enabled, of the caption tracks found and of the captions to show. */
interface ClosedCaptionsEventListener {
    fun onClosedCaptionsAvailable(available: Boolean) {}
    fun onCaptions(captions: List<Cue>) {}
    fun onCaptionTracksDetection(tracks: List<MediaTrack>?) {}
    /** Captions were turned on or off, by the user when [userToggled]. */
    fun onClosedCaptionsEnabled(enabled: Boolean, userToggled: Boolean) {}
}
