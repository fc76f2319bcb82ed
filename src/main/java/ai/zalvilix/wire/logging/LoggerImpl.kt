package ai.zalvilix.wire.logging

/** The app's logger: events, and handled failures with what was known when they happened. */
class LoggerImpl : EventLogger() {
    fun logError(error: Throwable, context: Map<String, Any?>) = log(error, context)

    fun logException(error: Throwable, context: Map<String, Any?>?) = log(error, context)
}
