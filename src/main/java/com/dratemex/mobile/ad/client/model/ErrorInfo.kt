/*
 * Pairs an error code with a message, and any code except -1, even 0, counts as an error.
 */
package com.dratemex.mobile.ad.client.model

class ErrorInfo(
    val errorCode: Int = -1,
    val errorMessage: String = ""
) {
    val hasError: Boolean
        get() = errorCode != -1
}
