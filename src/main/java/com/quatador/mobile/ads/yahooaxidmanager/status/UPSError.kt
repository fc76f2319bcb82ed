/*
 * Wraps a failed UPS request with a kind from Type and a description, which is also passed to
 * RuntimeException as its message.
 */
package com.quatador.mobile.ads.yahooaxidmanager.status

/** Error type of UPS Requests.  */
class UPSError(
    type: Type, description: String,
    cause: Throwable
) : RuntimeException(
    description, cause
) {
    val type: Type
    val description: String

    init {
        this.type = type
        this.description = description
    }

    /**
     * Joins type, description and the cause's message into one bracketed line; cause is nullable
     * on Throwable, hence the safe call.
     */
    override fun toString(): String {
        return "[Error Code: " + type + ", Details: " + description +
                ", Error Message: " + cause?.message + "]"
    }

    enum class Type {
        SERVICE_CONNECTION_ERROR,
        SERVICE_REQUEST_ERROR
    }
}
