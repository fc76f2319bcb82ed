package l2

import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** Compose's snapshot flow and the lifecycle's scope in the form that the screens call them. */
object ComposeRuntimeHelpers {
    fun <T> snapshotFlow(block: () -> T): Flow<T> = androidx.compose.runtime.snapshotFlow(block)

    fun lifecycleScope(owner: LifecycleOwner): CoroutineScope = owner.lifecycleScope
}
