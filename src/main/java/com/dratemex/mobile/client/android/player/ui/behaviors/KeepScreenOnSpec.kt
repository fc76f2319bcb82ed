/*
 * Lists when a player view keeps the screen on; default resolves to WhenPlaying.
 */
package com.dratemex.mobile.client.android.player.ui.behaviors

@Suppress("unused")
enum class KeepScreenOnSpec {
    Never,
    WhenPlaying,
    WhenPlayingAndNotMuted;
    companion object {
        @JvmStatic
        val default: KeepScreenOnSpec get() = WhenPlaying
    }
}
