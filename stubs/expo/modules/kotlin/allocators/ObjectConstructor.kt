// Stand-in for Expo's object constructor (expo-modules-core, npm-only here): builds one
// instance of a record or other converted type.
package expo.modules.kotlin.allocators

fun interface ObjectConstructor<T> {
    fun construct(): T
}
