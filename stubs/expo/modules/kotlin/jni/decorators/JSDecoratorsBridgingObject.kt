// Stand-in for expo-modules-core's JSI decorators (npm-only and native, see README): the names of
// the functions a module object gets.
package expo.modules.kotlin.jni.decorators

import expo.modules.kotlin.jni.JNIDeallocator

class JSDecoratorsBridgingObject(val deallocator: JNIDeallocator) {
    val functionNames = LinkedHashSet<String>()
}
