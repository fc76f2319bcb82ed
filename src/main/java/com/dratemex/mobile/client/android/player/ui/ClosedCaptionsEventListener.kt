package com.dratemex.mobile.client.android.player.ui

import android.view.View
import com.dratemex.mobile.client.android.player.MediaTrack

/**
 * The caption listener of a [ClosedCaptionsControlView]: the button shows while the content has
 * captions, and the caption tracks that the player finds become its menu's choices.
 */
class ClosedCaptionsEventListener(private val view: ClosedCaptionsControlView) :
    com.dratemex.mobile.client.android.player.listeners.ClosedCaptionsEventListener {
    override fun onClosedCaptionsAvailable(available: Boolean) {
        view.visibility = if (available) View.VISIBLE else View.GONE
    }

    override fun onCaptionTracksDetection(tracks: List<MediaTrack>?) {
        view.captionTracks = AppCompatCue.suppliersOf(tracks.orEmpty())
    }
}
