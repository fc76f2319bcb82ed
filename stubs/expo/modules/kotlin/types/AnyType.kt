// Replacement for Expo's argument types: the Kotlin type that a JavaScript argument is converted to
// before a module function gets it.
package expo.modules.kotlin.types

import kotlin.reflect.KType

class AnyType(val kType: KType)
