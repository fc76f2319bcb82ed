package com.dratemex.mobile.client.android.player.ui.behaviors

/** When a player view keeps playing audio in the background; the PlayerView attribute's order. */
enum class BackgroundAudioPreference { NEVER, ON_WIFI, ALWAYS }
