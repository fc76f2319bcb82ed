// Stand-in for expo-modules-core's return type (npm-only, see README) under its shrunk name: the
// converter that turns a sync function's result into the value that JavaScript gets.
package expo.modules.kotlin.types

class e0(private val converter: (Any?) -> Any?) {
    fun a(value: Any?): Any? = converter(value)
}
