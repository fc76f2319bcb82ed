/*
 * Carries the error body returned when fetching DCR client assertion parameters fails.
 * Constructing it at once reports a failure event to Analytics with the body's error code, message
 * and client ID.
 */
package com.quatador.mobile.platform.phoenix.core

import java.util.HashMap

internal class DcrClientAssertionException(
    private val body: ClientAssertionErrorBody,
    private val clientID: String?
) : Exception(body.message) {

    init {
        val params = HashMap<String, String>()
        // A null client ID is reported as the literal text null.
        params["client_id"] = clientID ?: "null"
        Analytics.getInstance().trackFailureWithParams("phnx_dcr_get_client_assertion_params_failure", errorCode(), message, params)
    }

    override fun getLocalizedMessage(): String = toString()

    fun errorCode(): Int {
        return body.errorCode
    }

    override fun toString(): String {
        return message + ", error code: " + body.errorCode
    }
}
