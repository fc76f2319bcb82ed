/*
 * Turns the engine state into the fullscreen activity's PlayerState. y() is checked before x(), so
 * a state where both are true maps to PLAYING, and a state where neither is true maps to NONE.
 */
package com.dratemex.mobile.client.android.player.ui

import androidx.compose.foundation.gestures.PlayerEngineState

internal object PlayerStateMapper {

    /**
     * Maps the player engine state to [FullscreenVideoActivity.PlayerState].
     */
    fun toPlayerState(engineState: PlayerEngineState): FullscreenVideoActivity.PlayerState =
        when {
            engineState.y() -> FullscreenVideoActivity.PlayerState.PLAYING
            engineState.x() -> FullscreenVideoActivity.PlayerState.PAUSED
            else -> FullscreenVideoActivity.PlayerState.NONE
        }
}
