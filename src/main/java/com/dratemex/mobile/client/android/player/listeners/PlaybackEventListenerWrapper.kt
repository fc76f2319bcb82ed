package com.dratemex.mobile.client.android.player.listeners

/** The player's registration of one [PlaybackEventListener]: passes each playback event on to it. */
class PlaybackEventListenerWrapper(listener: PlaybackEventListener) : PlayerEventAdapter() {
    init {
        registerListener(listener)
    }
}
