// Stand-in for expo-modules-core's function context (npm-only, see README): the module class a
// called function belongs to, described as error messages name it (ModeSwitchFunction kind 15).
package expo.modules.kotlin

import kotlin.reflect.KClass

class FunctionContext(val ownerKClass: Owner) {
    class Owner(val kClass: KClass<*>) {
        val description: String get() = kClass.java.simpleName
    }
}
