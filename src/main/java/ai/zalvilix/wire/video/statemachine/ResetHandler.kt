package ai.zalvilix.wire.video.statemachine

import com.freeletics.flowredux.dsl.ChangedState
import com.freeletics.flowredux.dsl.State

// The action carries no data; only the state is updated.
internal suspend fun onResetAction(
    action: ResetAction,
    state: State<ScrubberState>,
): ChangedState<ScrubberState> = state.mutate { ScrubberState() }
