// Stand-in for expo-file-system's shrunk lazy holder (npm-only, see README): [b] makes the value
// that LazyFactoryFunction kind 11 asks for.
package expo.modules.filesystem

class a(@JvmField val b: Factory) {
    fun interface Factory {
        fun a(): Any?
    }
}
