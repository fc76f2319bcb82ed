/*
 * Exposes whether the app is in the foreground as a state flow. The process lifecycle observer is
 * registered only on the first read of isVisible, and the value stays false until then.
 */
package app

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Whether the app is on screen (started), as the process's lifecycle tells. */
object AppVisibility {
    private val visible = MutableStateFlow(false)

    val isVisible: StateFlow<Boolean> by lazy {
        // A newly added observer is brought up to the process's current state, so a first read
        // while the app is started sets the value to true at once.
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) { visible.value = true }
            override fun onStop(owner: LifecycleOwner) { visible.value = false }
        })
        visible
    }
}
