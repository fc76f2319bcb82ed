// Stand-in for Expo's instance allocator (expo-modules-core, npm-only here), under its shrunk name:
// makes an instance of a type without running a constructor.
package expo.modules.kotlin.allocators

fun interface c {
    fun a(): Any?
}
