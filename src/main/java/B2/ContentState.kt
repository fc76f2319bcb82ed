package B2

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** What a search screen lists: the names of its items, in Compose state, replaced by each [onChanged]. */
class ContentState {
    var value by mutableStateOf(emptyList<String>())
        private set

    fun onChanged(value: List<String>) {
        this.value = value
    }
}
