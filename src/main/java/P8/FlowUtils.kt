package P8

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/** kotlinx.coroutines' flow operators in the form that the screens call them. */
object FlowUtils {
    fun <T> onEach(action: suspend (T) -> Unit, flow: Flow<T>): Flow<T> = flow.onEach(action)

    fun <T> launchIn(flow: Flow<T>, scope: CoroutineScope): Job = flow.launchIn(scope)
}
