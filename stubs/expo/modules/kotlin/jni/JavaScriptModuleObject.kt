// Stand-in for expo-modules-core's JavaScript module object (npm-only and native, see README): the
// object a module shows JavaScript, named after the module, holding the functions it was decorated
// with.
package expo.modules.kotlin.jni

import expo.modules.kotlin.jni.decorators.JSDecoratorsBridgingObject

class JavaScriptModuleObject(val deallocator: JNIDeallocator, val name: String) {
    val functionNames = LinkedHashSet<String>()

    fun decorate(decorators: JSDecoratorsBridgingObject) {
        functionNames.addAll(decorators.functionNames)
    }
}
