package ai.zalvilix.wire.logging

import android.util.Log

/** Logs the social feed's analytics events, each with its name and parameters, to the log. */
open class EventLogger {
    fun logEvent(params: Map<String, Any?>, name: String) {
        Log.i(TAG, "$name $params")
    }

    /** Logs the handled failure [error], with [params] when given. */
    fun log(error: Throwable, params: Map<String, Any?>?) {
        Log.w(TAG, "${error.message} ${params.orEmpty()}", error)
    }

    companion object {
        const val TAG = "WireEvents"

        /** The logger that screens without a component reach. */
        @JvmStatic
        val shared: EventLogger = LoggerImpl()
    }
}
