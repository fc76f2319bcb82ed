package states

import androidx.compose.runtime.SnapshotMutationPolicy
import runtime.SavedState

/** Makes the states of the screens. */
object StateBuilders {
    @JvmStatic
    fun mutableState(value: Any?, policy: SnapshotMutationPolicy<Any?>): SavedState = SavedState(value, policy)
}
