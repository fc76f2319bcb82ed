// Stand-in for expo-modules-core's return type cache (npm-only, see README) under its shrunk name:
// the return type made for each Java class, kept for later definitions.
package expo.modules.kotlin.types

import java.util.concurrent.ConcurrentHashMap

object f0 {
    @JvmField
    val a = ConcurrentHashMap<Class<*>, Any>()
}
