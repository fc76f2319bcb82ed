package com.dratemex.mobile.client.android.player.extensions

/** What the player attaches to its engine for one playback (the media item resolver). */
interface PlaybackExtension
