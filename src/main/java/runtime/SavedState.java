package runtime;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;

/** A value that the screen's content reads and recomposes on when it changes. */
public final class SavedState {
    private final MutableState<Object> state;

    public SavedState(Object value, SnapshotMutationPolicy<Object> policy) {
        state = SnapshotStateKt.mutableStateOf(value, policy);
    }

    public Object getValue() {
        return state.getValue();
    }

    public void setValue(Object value) {
        state.setValue(value);
    }
}
