// Replacement for Expo's promise implementation: holds how a module function settled its
// JavaScript promise (the first settlement counts) and tells an optional callback.
package expo.modules.kotlin.jni

import expo.modules.kotlin.Promise
import expo.modules.kotlin.exception.CodedException

class PromiseImpl(private val onSettled: ((PromiseImpl) -> Unit)? = null) : Promise {
    var wasSettled = false
        private set
    var value: Any? = null
        private set
    var error: CodedException? = null
        private set

    override fun resolve(value: Any?) = settle(value, null)

    override fun reject(code: String, message: String?, cause: Throwable?) =
        settle(null, CodedException(code, message, cause))

    override fun reject(exception: CodedException) = settle(null, exception)

    @Synchronized
    private fun settle(result: Any?, failure: CodedException?) {
        if (wasSettled) return
        wasSettled = true
        value = result
        error = failure
        onSettled?.invoke(this)
    }
}
