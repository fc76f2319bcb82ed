package com.dratemex.mobile.client.android.player.ui.util

import androidx.compose.foundation.gestures.PlayerEngineState

/** What the player's controls set on its engine state (the player's `engineState`). */
object PlayerUtils {
    /** Marks the user's pause or play request on the engine state ahead of the player acting on it. */
    @JvmStatic
    fun setPaused(engineState: PlayerEngineState, paused: Boolean) {
        engineState.paused = paused
    }
}
