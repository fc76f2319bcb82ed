package com.valsatec.fireplace.utils

/**
 * The tag is stored but never read, so exceptions passed here are swallowed silently.
 */
class CheckOrLogHandler(private val tag: String) : (Exception) -> Unit {
    override fun invoke(checkOrLog: Exception) {
        // The message is only read; nothing is logged.
        checkOrLog.message
    }
}
