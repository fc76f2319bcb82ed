/*
 * Defines the failure outcomes of a ConnectId request as a closed set of exceptions, each exposing
 * a fixed numeric code, a reason text and an OpenTelemetry log severity so callers can report any
 * case the same way. Because the class is sealed, a when over it can cover every case without an
 * else branch.
 */
package com.quatador.mobile.ads.yahooaxidmanager.status

import io.opentelemetry.api.logs.Severity

/**
 * Each subclass fixes a numeric code, a reason text and a log severity; codes 102 to 108 match the
 * LiveIntent and SelmeMex error classes, so keep them aligned when adding a case.
 */
sealed class ConnectIdRequestError : Exception() {
    /**
     * Unique per case within this class; the values run 102 to 108, with 107 for UnknownError and
     * 108 for RequestCanceled, so code order does not follow declaration order.
     */
    abstract val errorCode: Int
    abstract val reason: String
    abstract val severity: Severity

    object HttpStatusCodeError : ConnectIdRequestError() {
        override val errorCode = 102
        override val reason = "HTTP status code error"
        override val severity = Severity.ERROR
    }

    object EmptyResponsePayload : ConnectIdRequestError() {
        override val errorCode = 103
        override val reason = "Empty response payload"
        override val severity = Severity.ERROR
    }

    object InvalidJSON : ConnectIdRequestError() {
        override val errorCode = 104
        override val reason = "Invalid JSON"
        override val severity = Severity.ERROR
    }

    object UnexpectedSchema : ConnectIdRequestError() {
        override val errorCode = 105
        override val reason = "Unexpected schema"
        override val severity = Severity.ERROR
    }

    object NoNetworkConnection : ConnectIdRequestError() {
        override val errorCode = 106
        override val reason = "No network connection"
        override val severity = Severity.WARN
    }

    object RequestCanceled : ConnectIdRequestError() {
        override val errorCode = 108
        override val reason = "Request canceled"
        override val severity = Severity.WARN
    }

    /**
     * The only case carrying data; with the default null error the reason reads Unknown error:
     * null.
     */
    data class UnknownError(val error: Throwable? = null) : ConnectIdRequestError() {
        override val errorCode = 107
        override val reason = "Unknown error: $error"
        override val severity = Severity.ERROR
    }
}
