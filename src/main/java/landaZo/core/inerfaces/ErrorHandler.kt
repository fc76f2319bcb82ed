package landaZo.core.inerfaces

/** Reports an error of the SDK's own code. */
interface ErrorHandler {
    fun handleError(freeText: String, exception: Exception?)
}
