/*
 * Replaces only the scrubber state's quality with the action's value; the copy leaves its other
 * fields unchanged.
 */
package ai.zalvilix.wire.video.statemachine

import com.freeletics.flowredux.dsl.ChangedState
import com.freeletics.flowredux.dsl.State

internal suspend fun onQualityAction(
    action: QualityAction,
    state: State<ScrubberState>,
): ChangedState<ScrubberState> = state.mutate { copy(quality = action.quality) }
