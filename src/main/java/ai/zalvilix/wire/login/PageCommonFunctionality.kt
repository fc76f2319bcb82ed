package ai.zalvilix.wire.login

import ai.zalvilix.wire.logging.EventLogger
import logging.RemoteLogging

/** Logs how the sign-in screens' sign-ins end. */
class PageCommonFunctionality(private val logger: EventLogger, private val remoteLogging: RemoteLogging) {
    fun logLogInState(state: AuthEventLogger.LogInState) {
        logger.logEvent(mapOf("state" to state.name.lowercase()), "login_state")
    }

    fun logException(error: Throwable) = remoteLogging.logException(error)
}
