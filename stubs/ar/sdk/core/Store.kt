// Stand-in for the AR engine's state store (the AR engine, whose reducers and sagas run the camera
// experience, can't be had here): it holds the current state, tells the selections made on it when
// a new state selects another value, and hands each dispatched action to its sagas.
package ar.sdk.core

class Store<S>(state: S) {
    private val subscribers = mutableListOf<() -> Unit>()

    var state: S = state
        set(value) {
            field = value
            subscribers.toList().forEach { it() }
        }

    val sagaRegistry = SagaRegistry()

    fun dispatch(action: Action) {
        sagaRegistry.sagas.values.toList().forEach { it.onAction(action) }
    }

    /** Calls the handler with the selected value whenever a new state selects another value. */
    fun <T> observe(selector: (S) -> T, handler: (T) -> Unit): SagaSubscription {
        var selected = selector(state)
        val subscriber = {
            val next = selector(state)
            if (next != selected) {
                selected = next
                handler(next)
            }
        }
        subscribers += subscriber
        return SagaSubscription { subscribers -= subscriber }
    }

    fun <T> select(selector: (S) -> T, handler: (T) -> Unit) = observe(selector, handler)

    fun <T> watch(selector: (S) -> T, handler: (T) -> Unit) = observe(selector, handler)
}

open class Action {
    object LowMemory : Action()
}

class BackPressed : Action()

class PermissionsResult : Action()
