package com.dratemex.mobile.client.android.unifiedplayer.error

/**
 * Subsystem that produced a playback error entry.
 */
public enum class ErrorSource {
    /** SAPI errors — codes 200-305, HTTP errors, internal SAPI codes and the generic fallback. */
    SAPI,

    /** ExoPlayer-level playback failures (codes 1, 2, 32-35, 50, 100, 601). */
    PLAYER,

    /** DRM subsystem errors (codes 7, 41, 55). */
    DRM,

    /** Initialisation errors (OMSDK, JSON object parsing, comScore, PAL). */
    INIT,

    /** SDK-internal playback errors (codes -5 to -1). */
    INTERNAL
}
