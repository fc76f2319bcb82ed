// Stand-in for expo-modules-core's lazy type (npm-only, see README) under its shrunk name: a Kotlin
// type ([a]) and the converter provider to use for it ([b]; null for the default, [j0.a]).
package expo.modules.kotlin.types

import kotlin.reflect.KType

class a(@JvmField val a: KType, @JvmField val b: j0? = null)
