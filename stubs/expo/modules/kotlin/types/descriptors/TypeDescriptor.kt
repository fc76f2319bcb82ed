// Stand-in for expo-modules-core's type descriptor (npm-only, see README): the Java class of a
// converted argument, shown by its name (ModeSwitchFunction kinds 16 and 18).
package expo.modules.kotlin.types.descriptors

class TypeDescriptor(val jClass: Class<*>) {
    override fun toString(): String = jClass.name
}
