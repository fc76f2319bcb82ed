package core

import ai.zalvilix.wire.common.session.SessionEvents
import ai.zalvilix.wire.common.session.UserSession

/** Logs the outcome of the social feed's requests. */
object ApiClient {
    /** Logs the event [name] of a request that succeeded for [session]'s user. */
    @JvmStatic
    fun logEvent(session: UserSession, name: String) = SessionEvents.logSuccess(session, name)
}
