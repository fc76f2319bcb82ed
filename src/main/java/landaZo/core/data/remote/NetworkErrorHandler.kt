package landaZo.core.data.remote

/** The key under which a screen takes the network errors of its calls. */
internal interface ErrorEventKey

/** Where a screen registers its error key while it shows, and drops it when it stops. */
internal interface NetworkErrorHandler {
    fun register(key: ErrorEventKey)
    fun unregister(key: ErrorEventKey)
}
