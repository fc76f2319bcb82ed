package com.dratemex.mobile.client.android.player.listeners

/** A playback event listener to extend: every callback does nothing until overridden. */
open class PlaybackEventAdapter : PlaybackEventListener
