package ai.zalvilix.wire.common.session

import ai.zalvilix.wire.logging.EventLogger

/** Logs the outcomes of a session's requests. */
object SessionEvents {
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun logSuccess(session: UserSession, name: String) = EventLogger.shared.logEvent(emptyMap(), name)
}
