package com.dratemex.mobile.client.android.unifiedplayer.ui.data

/**
 * Strategy for keeping playback in sync.
 */
enum class SyncStrategy {
    /**
     * NONE is declared first, so its ordinal is zero.
     */
    NONE, PLAYBACKRATE, SEEK, PAUSE
}
