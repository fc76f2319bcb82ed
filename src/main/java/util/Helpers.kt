package util

import ai.zalvilix.wire.logging.EventLogger

/** Logs the social feed's events. */
object Helpers {
    /** Logs the event [name] with [params] and the parameter [key] set to [value]. */
    @JvmStatic
    fun logEvent(key: String, value: Any?, params: Map<String, Any?>, name: String) =
        EventLogger.shared.logEvent(params + (key to value), name)
}
