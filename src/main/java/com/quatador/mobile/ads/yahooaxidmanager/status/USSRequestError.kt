package com.quatador.mobile.ads.yahooaxidmanager.status

import io.opentelemetry.api.logs.Severity

/**
 * Represents errors that can occur during USS requests.
 * Sealed class allows for exhaustive when statements and type safety.
 */
sealed class USSRequestError : Exception() {

    /**
     * Shared by every subclass, so one domain string groups all of these codes.
     */
    companion object {
        /** Error domain identifier for USS-related errors */
        const val ERROR_DOMAIN = "USSRequestError"
    }

    /** Numeric error code */
    abstract val errorCode: Int
    
    /** Human-readable error description */
    abstract val reason: String
    
    /** Log severity level for this error */
    abstract val severity: Severity

    /**
     * Wraps any unexpected exceptions that don't fit other categories.
     * 
     * @property error The underlying exception
     */
    data class UnknownError(val error: Throwable? = null) : USSRequestError() {
        /**
         * Codes 102 to 108 identify each case; 101 is not used here, and each subclass keeps its
         * own distinct code.
         */
        override val errorCode: Int = 106
        /**
         * With no cause given this reads "Unknown error: null", since string templates print a
         * null reference as "null".
         */
        override val reason: String = "Unknown error: $error"
        override val severity: Severity = Severity.ERROR
    }

    /** HTTP status code error */
    object HttpStatusCodeError : USSRequestError() {
        override val errorCode: Int = 102
        override val reason: String = "HTTP status code error"
        override val severity: Severity = Severity.ERROR
    }

    /** Server returned empty response body */
    object EmptyResponsePayload : USSRequestError() {
        override val errorCode: Int = 103
        override val reason: String = "Empty response payload"
        override val severity: Severity = Severity.ERROR
    }

    /** Response body could not be parsed as valid JSON */
    object InvalidJSON : USSRequestError() {
        override val errorCode: Int = 104
        override val reason: String = "Invalid JSON"
        override val severity: Severity = Severity.ERROR
    }

    /** Device has no network connection */
    object NoNetworkConnection : USSRequestError() {
        override val errorCode: Int = 105
        override val reason: String = "No network connection"
        /**
         * Connectivity, cancel and timeout cases log at WARN, while server and parsing failures
         * log at ERROR.
         */
        override val severity: Severity = Severity.WARN
    }

    /** Request was cancelled */
    object RequestCanceled : USSRequestError() {
        override val errorCode: Int = 107
        override val reason: String = "Request canceled"
        override val severity: Severity = Severity.WARN
    }

    /** Request timed out */
    object Timeout : USSRequestError() {
        override val errorCode: Int = 108
        override val reason: String = "Request timed out"
        override val severity: Severity = Severity.WARN
    }
}
