/*
 * Ties a network error key's registration to a lifecycle. The key is registered with the handler
 * on start and unregistered on stop. On destroy it is unregistered once more before the handler
 * reference is dropped.
 */
package landaZo.core.data.remote

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import landaZo.core.presentation.base.BaseConversationViewModel

internal class AutoRemoveNetworkErrorListener(
    private var listenerRegistry: NetworkErrorHandler?,
    errorKey: BaseConversationViewModel.ConversationErrorKey?
) : LifecycleObserver {

    private val errorKey: ErrorEventKey? = errorKey
    private var lifecycle: Lifecycle? = null

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroyLifecycle() {
        errorKey?.let { listenerRegistry?.unregister(it) }
        // With the handler cleared, any later start or stop callback does nothing, because both
        // reach it through a safe call.
        listenerRegistry = null
        lifecycle?.removeObserver(this)
        lifecycle = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStartLifecycle() {
        errorKey?.let { listenerRegistry?.register(it) }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStopLifecycle() {
        errorKey?.let { listenerRegistry?.unregister(it) }
    }
}
