/*
 * Sets the scrubber state's paused flag from the action by copying the state, so its other fields
 * keep their values.
 */
package ai.zalvilix.wire.video.statemachine

import com.freeletics.flowredux.dsl.ChangedState
import com.freeletics.flowredux.dsl.State

internal suspend fun onPlaybackAction(
    action: PlaybackAction,
    state: State<ScrubberState>,
): ChangedState<ScrubberState> = state.mutate { copy(paused = action.paused) }
