package snapshot

import androidx.compose.runtime.SnapshotMutationPolicy
import compose.SavedState

/** Makes the states that screens in Compose's compiled form hold. */
object SnapshotStates {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <T> mutableStateOf(value: T, policy: SnapshotMutationPolicy<Any?>): SavedState<T> =
        SavedState(value, policy as SnapshotMutationPolicy<T>)
}
