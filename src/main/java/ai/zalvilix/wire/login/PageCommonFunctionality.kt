/*
 * Reports how a sign-in screen's sign-in ends: outcomes go to the event logger as a "login_state"
 * event, errors go to remote logging, and a companion getter describes the device for sign-in
 * requests.
 */
package ai.zalvilix.wire.login

import ai.zalvilix.wire.logging.EventLogger
import android.os.Build
import logging.RemoteLogging

/** Logs how the sign-in screens' sign-ins end. */
class PageCommonFunctionality(private val logger: EventLogger, private val remoteLogging: RemoteLogging) {
    fun logLogInState(state: AuthEventLogger.LogInState) {
        // The state's enum name is lowercased, so a state named FOO_BAR is logged as "foo_bar".
        logger.logEvent(mapOf("state" to state.name.lowercase()), "login_state")
    }

    fun logException(error: Throwable) = remoteLogging.logException(error)

    /**
     * deviceInfo is a getter, so each read builds a new map, and any null Build field becomes an
     * empty string.
     */
    companion object {
        /** What the device is, sent with its sign-ins. */
        @JvmStatic
        val deviceInfo: Map<String, String>
            get() = mapOf(
                "platform" to "android",
                "os_version" to Build.VERSION.RELEASE.orEmpty(),
                "model" to Build.MODEL.orEmpty(),
                "manufacturer" to Build.MANUFACTURER.orEmpty(),
            )
    }
}
