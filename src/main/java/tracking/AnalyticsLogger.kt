package tracking

import ai.zalvilix.wire.common.session.UserSession
import ai.zalvilix.wire.logging.EventLogger

/** Logs a session's analytics events. */
class AnalyticsLogger(private val logger: EventLogger) {
    /** Logs [event] with [params]. */
    fun load(params: Map<String, Any?>, event: String) = logger.logEvent(params, event)
}

/** The analytics logger of this session's user. */
@Suppress("UnusedReceiverParameter")
val UserSession.analyticsLogger: AnalyticsLogger get() = AnalyticsLogger(EventLogger.shared)

/** The event log of [session]'s user. */
fun eventLogger(session: UserSession): EventLogger = session.eventLogger()
