// Replacement for Expo's function components: a module function as the module definition records
// it, with the types of its JavaScript arguments and the body to call.
package expo.modules.kotlin.functions

import com.dratemex.mobile.client.android.unifiedplayer.ui.LazyFactoryFunction
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.Promise
import expo.modules.kotlin.types.AnyType
import expo.modules.kotlin.types.a
import expo.modules.kotlin.types.e0

/** The sync function under its shrunk name, as compiled module definitions make it. */
typealias h = SyncFunctionComponent

class SyncFunctionComponent(
    val name: String,
    val desiredArgsTypes: Array<AnyType>,
    private val body: (Array<out Any?>) -> Any?,
) {
    /**
     * As compiled definitions make it: the argument types are made as the lazy types' factory makes
     * them, and the body's result goes through the return type's converter.
     */
    constructor(name: String, argTypes: Array<a>, returnType: e0, body: (Array<out Any?>) -> Any?) : this(
        name,
        Array(argTypes.size) { LazyFactoryFunction(argTypes[it], 18)() as AnyType },
        { args -> returnType.a(body(args)) },
    )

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
