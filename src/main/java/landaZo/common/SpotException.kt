package landaZo.common

/**
 * The one error type that the SDK hands to its callbacks; other errors travel as its cause.
 */
open class SpotException : Exception {
    constructor(message: String?) : super(message)
    constructor(cause: Throwable) : super(cause.message, cause)
}
