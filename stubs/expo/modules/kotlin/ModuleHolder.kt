// Stand-in for expo-modules-core's module holder (npm-only, see README): the
// module ([a]), its name ([c]), whether its JavaScript object was made ([d]) and [ModuleHolder.a], which puts
// the module's functions on the decorators that LazyFactoryFunction kind 15 builds the object from.
package expo.modules.kotlin

import expo.modules.kotlin.jni.JavaScriptRuntime
import expo.modules.kotlin.jni.decorators.JSDecoratorsBridgingObject
import expo.modules.kotlin.modules.Module

class ModuleHolder(@JvmField val a: Module) {
    @JvmField
    var d = false

    fun c(): String = a.definition().name

    companion object {
        @JvmStatic
        fun a(holder: ModuleHolder, decorators: JSDecoratorsBridgingObject, appContext: AppContext, runtime: JavaScriptRuntime) {
            val definition = holder.a.definition()
            decorators.functionNames.addAll(definition.syncFunctions.keys)
            decorators.functionNames.addAll(definition.asyncFunctions.keys)
        }
    }
}
