/*
 * Lists the ways a LiveIntent request can fail as sealed exception cases, each giving a numeric
 * code, a reason text and an OpenTelemetry severity for logging. Connectivity loss and
 * cancellation are logged at WARN, every other case at ERROR. The companion supplies a domain name
 * string to go with the codes.
 */
package com.quatador.mobile.ads.yahooaxidmanager.status

import io.opentelemetry.api.logs.Severity

/**
 * Shares codes 102 to 108 with the ConnectId and SelmeMex error classes, so a given number means
 * the same failure across providers.
 */
sealed class LiveIntentRequestError : Exception() {
    abstract val errorCode: Int
    abstract val reason: String
    abstract val severity: Severity

    /**
     * Each object is one shared instance, so its stack trace is recorded once, when it is first
     * created, not at each throw.
     */
    object NoNetworkConnection : LiveIntentRequestError() {
        override val errorCode = 106
        override val reason = "No network connection"
        override val severity = Severity.WARN
    }

    /**
     * Unlike the fixed-text status cases of the ConnectId and SelmeMex classes, this one keeps the
     * status, so 404 gives the reason HTTP status code 404; two instances with the same status are
     * equal.
     */
    data class HttpStatusCode(val statusCode: Int) : LiveIntentRequestError() {
        override val errorCode = 102
        override val reason = "HTTP status code $statusCode"
        override val severity = Severity.ERROR
    }

    object UnexpectedSchema : LiveIntentRequestError() {
        override val errorCode = 105
        override val reason = "Unexpected schema"
        override val severity = Severity.ERROR
    }

    object EmptyResponsePayload : LiveIntentRequestError() {
        override val errorCode = 103
        override val reason = "Empty response payload"
        override val severity = Severity.ERROR
    }

    object InvalidJSON : LiveIntentRequestError() {
        override val errorCode = 104
        override val reason = "Invalid JSON"
        override val severity = Severity.ERROR
    }

    data class UnknownError(val error: Throwable? = null) : LiveIntentRequestError() {
        override val errorCode = 107
        override val reason = "Unknown error: $error"
        override val severity = Severity.ERROR
    }

    object RequestCanceled : LiveIntentRequestError() {
        override val errorCode = 108
        override val reason = "Request canceled"
        override val severity = Severity.WARN
    }

    companion object {
        const val ERROR_DOMAIN = "LiveIntentRequestError"
    }
}
