/*
 * Passes every event to EventLogger.shared; the session it is given is never read.
 */
package ai.zalvilix.wire.logging

import ai.zalvilix.wire.common.session.UserSession

/** Logs a session's events. */
class SessionEventTracker(@Suppress("unused") private val session: UserSession) {
    fun logEvent(params: Map<String, Any?>, name: String) = EventLogger.shared.logEvent(params, name)
}
