// Replacement for expo-ui's shared state (npm-only, see README): a value that JavaScript and the
// Compose views read and write, under its name and the shrunk member names its callers use.
package expo.modules.ui.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class ObservableState(initial: Any? = null) {
    /** The current value, observable by Compose (`c` is its shrunk name). */
    @JvmField
    val valueState: MutableState<Any?> = mutableStateOf(initial)

    val c: MutableState<Any?> get() = valueState

    /** Sets the value. */
    fun i(value: Any?) {
        c.value = value
    }
}
