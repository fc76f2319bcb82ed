/*
 * Lists client assertion failure kinds, each with a numeric error code from 0 (unknown) to 4 and a
 * readable message.
 */
package com.quatador.mobile.platform.phoenix.core

internal enum class ClientAssertionErrorBody(
        val errorCode: Int,
        val message: String
) {
    UNKNOWN_ERROR(0, "Unknown Error"),
    CLIENT_ASSERTION_NOT_ENABLED(1, "Client Assertion Feature Not Enabled"),
    DCR_CLIENT_ID_EMPTY(2, "DCR Client ID Empty"),
    JWT_FAILURE(3, "JWT Builder Failed To Create Client Assertion"),
    CLIENT_ASSERTION_CLASS_MISSING(4, "DCR Module Missing");
}
