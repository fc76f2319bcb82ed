/*
 * Moves the scrubber position to the action's positionMs by copying the state, so its other fields
 * keep their values.
 */
package ai.zalvilix.wire.video.statemachine

import com.freeletics.flowredux.dsl.ChangedState
import com.freeletics.flowredux.dsl.State

internal suspend fun onSeekAction(
    action: SeekAction,
    state: State<ScrubberState>,
): ChangedState<ScrubberState> = state.mutate { copy(positionMs = action.positionMs) }
