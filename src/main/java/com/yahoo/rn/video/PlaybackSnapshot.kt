/*
 * Holds one immutable reading of a player's state and converts it to a string-keyed map.
 */
package com.yahoo.rn.video

internal data class PlaybackSnapshot(
    val state: PlaybackState,
    val isPlaying: Boolean,
    val isMuted: Boolean,
    val positionMs: Double,
    val durationMs: Double,
    val captionsAvailable: Boolean,
    val audioFocusLost: Boolean,
    val framePresented: Boolean,
    val isPlayingAd: Boolean,
) {
    /**
     * state is sent by enum name, so renaming a PlaybackState constant changes the value consumers
     * receive; the other fields pass through unchanged.
     */
    fun toMap(): Map<String, Any> =
        mapOf(
            "state" to state.name,
            "isPlaying" to isPlaying,
            "isMuted" to isMuted,
            "positionMs" to positionMs,
            "durationMs" to durationMs,
            "captionsAvailable" to captionsAvailable,
            "audioFocusLost" to audioFocusLost,
            "framePresented" to framePresented,
            "isPlayingAd" to isPlayingAd,
        )

    companion object {
        // Starting point before any playback: idle at 0 ms with no duration, and muted set to true
        // rather than false.
        val IDLE_SNAPSHOT =
            PlaybackSnapshot(
                state = PlaybackState.IDLE,
                isPlaying = false,
                isMuted = true,
                positionMs = 0.0,
                durationMs = 0.0,
                captionsAvailable = false,
                audioFocusLost = false,
                framePresented = false,
                isPlayingAd = false,
            )
    }
}
