package androidx.compose.foundation.draganddrop

import ai.zalvilix.wire.common.session.UserSession
import ai.zalvilix.wire.logging.SessionEventTracker

/** A helper of the social feed's sign-in: the event tracker of a session. */
object SessionEventTrackerFactory {
    @JvmStatic
    fun L(session: UserSession): Any = SessionEventTracker(session)
}
