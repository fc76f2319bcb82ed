package ai.zalvilix.wire.common.api

import ai.zalvilix.wire.logging.EventLogger

/** Why a request failed: the response's status (0 when none came) and its parsed error body. */
class ApiError(val statusCode: Int, val body: Any?, val cause: Throwable? = null) {
    /** The error body, when the response carried one. */
    val data: EmptyError? get() = body as? EmptyError

    /** Logs the failure as the event [name] with its status. */
    fun logFailure(logger: EventLogger, name: String) {
        logger.logEvent(mapOf("status" to statusCode), name)
    }
}
