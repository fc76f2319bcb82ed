/*
 * Unchecked base exception for library errors, built from a message, a cause, or both.
 */
package com.valsatec.bravelio.exception

open class BraveLioException: RuntimeException {
    constructor(message: String, ex: Exception?) : super(message, ex)
    @Suppress("unused")
    constructor(message: String) : super(message)
    @Suppress("unused")
    constructor(ex: Exception) : super(ex)
}
