// Replacement for Expo's coded exceptions: errors that reach JavaScript with a code.
package expo.modules.kotlin.exception

open class CodedException(
    val code: String,
    message: String?,
    cause: Throwable?,
) : Exception(message, cause) {
    constructor(message: String?, cause: Throwable? = null) : this("ERR_UNEXPECTED", message, cause)
}

/** A failure that was not a [CodedException], as JavaScript receives it. */
class UnexpectedException(cause: Throwable) : CodedException("ERR_UNEXPECTED", cause.message ?: cause.toString(), cause)

/** A module function that failed, named as JavaScript called it. */
class FunctionCallException(functionName: String, moduleName: String, cause: CodedException) :
    CodedException(cause.code, "Call to function '$moduleName.$functionName' has been rejected: ${cause.message}", cause)

object Exceptions {
    class MissingActivity : CodedException("ERR_MISSING_ACTIVITY", "The current activity is no longer available", null)

    class ReactContextLost : CodedException("ERR_REACT_CONTEXT_LOST", "The react context has been lost", null)
}
