/*
 * An IOException that carries an HTTP response code plus either a response body or a numeric error
 * type, depending on which constructor built it. toString joins the message and all three fields
 * into one line.
 */
package com.yahoo.onepush.notification.comet.transport

import java.io.IOException

class HttpConnectionException : IOException {

    var responseBody: String = ""
        private set
    val responseCode: Int
    var errorType = 0
        private set

    constructor(responseCode: Int, msg: String?, responseBody: String?) : super(msg) {
        // A null body is stored as empty so that toString never prints the word null for it.
        this.responseBody = responseBody ?: ""
        this.responseCode = responseCode
    }

    constructor(responseCode: Int, msg: String?, errorType: Int) : super(msg) {
        this.errorType = errorType
        this.responseCode = responseCode
    }

    constructor(responseCode: Int, msg: String?) : super(msg) {
        this.responseCode = responseCode
    }

    override fun toString(): String {
        val sb = StringBuilder()
        // The message part is dropped when null. For example, code 404 with no message gives
        // "response code: 404, response body: , error type: 0".
        if (message != null) {
            sb.append("$message, ")
        }
        return sb.append("response code: $responseCode, ")
            .append("response body: ")
            .append(responseBody)
            .append(", error type: $errorType")
            .toString()
    }

    companion object {
        const val ERROR_TYPE_NETWORK_TIME_OUT = 1
        const val ERROR_CODE_DATA_TRANSPORT_ERROR = 1
        const val ERROR_CODE_NETWORK_UNAVAILABLE = 2
        const val ERROR_CODE_NETWORK_SSL_VERIFICATION_ERROR_DUE_TO_DATE_TIME = 3
        const val ERROR_CODE_NETWORK_TIME_OUT = 4
    }
}
