package errors

/** A fault that is reported to the crash log without ending the app. */
class NonFatalException(message: String) : RuntimeException(message)
