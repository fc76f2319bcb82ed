package com.dratemex.mobile.client.android.player.listeners

/** The name under which the player and its views register for [PlaybackStateListener]'s events. */
interface PlaybackEventListener : PlaybackStateListener
