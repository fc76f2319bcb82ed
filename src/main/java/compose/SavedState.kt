package compose

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SnapshotMutationPolicy
import androidx.compose.runtime.mutableStateOf

/** A value that the screen's content reads and recomposes on when it changes. */
class SavedState<T>(value: T, policy: SnapshotMutationPolicy<T>) {
    private val state: MutableState<T> = mutableStateOf(value, policy)

    fun getValue(): T = state.value

    fun setValue(value: T) {
        state.value = value
    }
}
