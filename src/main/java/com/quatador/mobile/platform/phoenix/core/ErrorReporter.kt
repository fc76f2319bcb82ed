package com.quatador.mobile.platform.phoenix.core

/** Reports the sign-in SDK's own errors as analytics events. */
class ErrorReporter private constructor() {
    fun logError(event: String, message: String?) {
        Analytics.getInstance().logEvent(event, mapOf("p_e_msg" to message))
    }

    companion object {
        private val instance = ErrorReporter()

        @JvmStatic
        fun getInstance(): ErrorReporter = instance
    }
}
