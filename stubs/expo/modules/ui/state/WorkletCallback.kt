// Replacement for expo-ui's worklet callback (npm-only, see README): a JavaScript function that a
// view calls synchronously with a new value.
package expo.modules.ui.state

class WorkletCallback(private val body: (Any?) -> Unit) {
    /** Calls the function with [value]. */
    fun i(value: Any?) = body(value)
}
