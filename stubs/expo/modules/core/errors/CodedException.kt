// Replacement for the older Expo core coded exception, which the host turns into the Kotlin one.
package expo.modules.core.errors

open class CodedException(open val code: String, message: String?, cause: Throwable?) : Exception(message, cause)
