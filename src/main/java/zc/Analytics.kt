package zc

import ai.zalvilix.wire.common.session.UserSession
import ai.zalvilix.wire.logging.SessionEventTracker

/** The tracker of [session]'s analytics events. */
fun analytics(session: UserSession): SessionEventTracker = SessionEventTracker(session)
