// Stand-in for expo-modules-core's type converter provider (npm-only, see README) under its shrunk
// name: it makes the argument type that a JavaScript value is converted to; [j0.a] is the default.
package expo.modules.kotlin.types

import kotlin.reflect.KType

open class j0 {
    open fun a(type: KType): AnyType = AnyType(type)

    companion object {
        @JvmField
        val a = j0()
    }
}
