package loginflow

import ai.zalvilix.wire.logging.EventLogger

/** Analytics of the welcome screen. */
class WelcomeAnalytics(private val logger: EventLogger = EventLogger.shared) {
    fun onWelcomeShown() {
        logger.logEvent(emptyMap(), "welcome_shown")
    }
}
