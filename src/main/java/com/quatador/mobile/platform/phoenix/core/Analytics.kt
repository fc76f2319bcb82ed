package com.quatador.mobile.platform.phoenix.core

import com.yahoo.platform.mobile.common.analytics.AnalyticsTracker

/**
 * The sign-in SDK's event log: every event goes, with its parameters, to the app's analytics
 * tracker.
 */
class Analytics private constructor() {

    fun logEvent(event: String, params: Map<String, Any?>?) = record(event, false, params)

    fun track(event: String?, params: Map<String, Any?>?) {
        if (event != null) record(event, false, params)
    }

    fun trackEvent(event: String, params: Map<String, Any?>?) = record(event, false, params)

    fun trackFailureWithParams(event: String, errorCode: Int, message: String?, params: Map<String, Any?>?) =
        record(event, false, HashMap<String, Any?>(params ?: emptyMap()).apply {
            put("p_e_code", errorCode)
            put("p_e_msg", message)
        })

    fun trackTiming(event: String, params: Map<String, Any?>?) = record(event, false, params)

    fun trackError(event: String, message: String?) =
        record(event, false, hashMapOf<String, Any?>("p_e_msg" to message))

    fun trackErrorCode(errorCode: Int, event: String, message: String?) =
        record(event, false, hashMapOf<String, Any?>("p_e_code" to errorCode, "p_e_msg" to message))

    fun trackSuccess(event: String, params: Map<String, Any?>?) = record(event, false, params)

    fun trackSuccessEvent(event: String, params: Map<String, Any?>?) = record(event, false, params)

    fun trackFailure(errorCode: Int, event: String, message: String?) = trackErrorCode(errorCode, event, message)

    /** A failure that a listener of the app is told of, with its result code. */
    fun trackListenerYSAException(errorCode: Int, event: String, message: String?) = trackErrorCode(errorCode, event, message)

    /** A failure of the device's key store or of a decryption. */
    fun trackEncryptionServiceException(event: String, message: String?) = trackError(event, message)

    private fun record(event: String, userInteraction: Boolean, params: Map<String, Any?>?) {
        AnalyticsTracker.track(event, userInteraction, HashMap<String, Any>().apply {
            params?.forEach { (key, value) -> if (value != null) put(key, value) }
        })
    }

    companion object {
        private val instance = Analytics()

        @JvmStatic
        fun getInstance(): Analytics = instance

        /** The parameters that every sign-in event starts from: the caller's origin and the user's. */
        @JvmStatic
        @JvmOverloads
        fun createParams(origin: String? = null, username: String? = null): MutableMap<String, Any> =
            HashMap<String, Any>().apply {
                if (!origin.isNullOrEmpty()) put("p_origin", origin)
                if (!username.isNullOrEmpty()) put("p_user", username)
            }
    }
}
