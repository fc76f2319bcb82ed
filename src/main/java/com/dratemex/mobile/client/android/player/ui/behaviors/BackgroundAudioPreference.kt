package com.dratemex.mobile.client.android.player.ui.behaviors

/**
 * When a player view may keep playing audio in the background (the PlayerView backgroundAudio
 * attribute gives the index): never, only on a connected Wi-Fi network, or always.
 */
enum class BackgroundAudioPreference {
    NEVER, ON_WIFI, ALWAYS
}
