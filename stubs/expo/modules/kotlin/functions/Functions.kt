// Replacement for Expo's function components: a module function as the module definition records
// it, with the types of its JavaScript arguments and the body to call.
package expo.modules.kotlin.functions

import expo.modules.kotlin.AppContext
import expo.modules.kotlin.Promise
import expo.modules.kotlin.types.AnyType

open class SyncFunctionComponent(
    val name: String,
    val desiredArgsTypes: Array<AnyType>,
    private val body: (Array<out Any?>) -> Any?,
) {
    fun callUserImplementation(args: Array<out Any?>): Any? = body(args)
}

abstract class AsyncFunction(val name: String, val desiredArgsTypes: Array<AnyType>) {
    abstract fun callUserImplementation(args: Array<out Any?>, promise: Promise, appContext: AppContext)
}

class AsyncFunctionComponent(
    name: String,
    desiredArgsTypes: Array<AnyType>,
    private val body: (Array<out Any?>, Promise) -> Unit,
) : AsyncFunction(name, desiredArgsTypes) {
    override fun callUserImplementation(args: Array<out Any?>, promise: Promise, appContext: AppContext) =
        body(args, promise)
}
