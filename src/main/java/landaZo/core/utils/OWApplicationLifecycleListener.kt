/*
 * Ties a RealtimeDataService to the whole app's foreground state. Constructing an instance
 * subscribes it to ProcessLifecycleOwner, which restarts the service for the current post on each
 * app resume and stops it whenever the app stops.
 */
package landaZo.core.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

/**
 * Restarts the realtime data service when the application resumes and stops it when the application is stopped.
 */
@Suppress("unused")
internal class OWApplicationLifecycleListener(private val realtimeDataService: RealtimeDataService) : LifecycleObserver {
    init {
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onApplicationResume() {
        // The restart happens only when a post id is set and at least one view model is attached.
        if (realtimeDataService.getPostId() != "" && realtimeDataService.viewModels.size > 0) {
            realtimeDataService.start(realtimeDataService.getPostId(), 0, realtimeDataService.getAvailability())
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onApplicationStop() {
        realtimeDataService.stop()
    }
}
