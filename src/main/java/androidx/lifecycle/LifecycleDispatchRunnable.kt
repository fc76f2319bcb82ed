package androidx.lifecycle

/**
 * Used by the service lifecycle dispatch of `android.support.v4.media.session.s` (its
 * `A(event)`; the served lifecycle-service keeps its own runnable internal): hands one lifecycle
 * event to the registry, once, however often it runs.
 */
class LifecycleDispatchRunnable(private val registry: LifecycleRegistry, private val event: Lifecycle.Event) : Runnable {
    private var wasExecuted = false

    override fun run() {
        if (!wasExecuted) {
            registry.handleLifecycleEvent(event)
            wasExecuted = true
        }
    }
}
