/*
 * Enumerates SelmeMex request failures as sealed exception cases that each report a numeric code,
 * a reason text and an OpenTelemetry severity. The superclass Exception is built without a
 * message, so message is null and a logger should read reason instead.
 */
package com.quatador.mobile.ads.yahooaxidmanager.status

import io.opentelemetry.api.logs.Severity

sealed class SelmeMexRequestError : Exception() {
    abstract val errorCode: Int
    abstract val reason: String
    abstract val severity: Severity

    object HttpStatusCodeError : SelmeMexRequestError() {
        override val errorCode = 102
        override val reason = "HTTP status code error"
        override val severity = Severity.ERROR
    }

    object EmptyResponsePayload : SelmeMexRequestError() {
        override val errorCode = 103
        override val reason = "Empty response payload"
        override val severity = Severity.ERROR
    }

    object InvalidJSON : SelmeMexRequestError() {
        override val errorCode = 104
        override val reason = "Invalid JSON"
        override val severity = Severity.ERROR
    }

    object UnexpectedSchema : SelmeMexRequestError() {
        override val errorCode = 105
        override val reason = "Unexpected schema"
        override val severity = Severity.ERROR
    }

    object NoNetworkConnection : SelmeMexRequestError() {
        override val errorCode = 106
        override val reason = "No network connection"
        override val severity = Severity.WARN
    }

    object RequestCanceled : SelmeMexRequestError() {
        override val errorCode = 108
        override val reason = "Request canceled"
        override val severity = Severity.WARN
    }

    /**
     * Wraps the underlying cause; as a data class, two instances wrapping the same throwable
     * compare equal, and the reason embeds that throwable's toString output.
     */
    data class UnknownError(val error: Throwable? = null) : SelmeMexRequestError() {
        override val errorCode = 107
        override val reason = "Unknown error: $error"
        override val severity = Severity.ERROR
    }

    /**
     * Holds the class name as a domain string, following the same pattern as the LiveIntent class.
     */
    companion object {
        const val ERROR_DOMAIN = "SelmeMexRequestError"
    }
}
