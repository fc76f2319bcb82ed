package com.yahoo.mobile.client.android.yvideosdk

import com.dratemex.mobile.client.android.player.listeners.PlayerEventAdapter

/**
 * A toolbox's playback events, passed on to its registered listeners; a non-fatal engine error
 * also starts the toolbox's automatic retry.
 */
open class PlaybackEventListenerImpl(private val controller: VideoController) : PlayerEventAdapter() {
    override fun onPlaybackNonFatalErrorEncountered(errorCode: String, errorMessage: String) {
        super.onPlaybackNonFatalErrorEncountered(errorCode, errorMessage)
        controller.autoRetryOnEngineNonFatalError()
    }
}
