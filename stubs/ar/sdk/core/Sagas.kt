// Stand-in for the AR engine's sagas (the AR engine can't be had here): a saga tells its handlers
// when the engine finishes or relaunches the experience; here the experience finishes on back.
package ar.sdk.core

open class Saga {
    internal val handlers = mutableListOf<() -> Unit>()

    fun fire() {
        handlers.toList().forEach { it() }
    }

    open fun onAction(action: Action) {}
}

class ExperienceFinishSaga : Saga() {
    override fun onAction(action: Action) {
        if (action is BackPressed) fire()
    }
}

class ExperienceRelaunchSaga : Saga()

class SagaRegistry {
    val sagas: MutableMap<Class<out Saga>, Saga> = mutableMapOf(
        ExperienceFinishSaga::class.java to ExperienceFinishSaga(),
        ExperienceRelaunchSaga::class.java to ExperienceRelaunchSaga(),
    )
}

class SagaSubscription(private val cancel: () -> Unit) {
    /** One subscription that ends this one and the next. */
    fun chain(next: SagaSubscription) = SagaSubscription {
        cancel()
        next.cancel()
    }

    /** Ends this subscription and every one chained into it. */
    fun unsubscribe() = cancel()
}

object SagaFactory {
    fun subscribe(saga: Saga, handler: () -> Unit): SagaSubscription {
        saga.handlers += handler
        return SagaSubscription { saga.handlers -= handler }
    }
}

/** The engine's log, which the experience screen looks up among its services. */
class Logger
