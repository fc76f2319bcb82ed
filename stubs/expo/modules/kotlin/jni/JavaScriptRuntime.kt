// Stand-in for expo-modules-core's JSI runtime (npm-only and native, see README): the JavaScript
// engine is not rebuilt; the runtime hands out the deallocator ([c]) that JavaScript objects are
// made with.
package expo.modules.kotlin.jni

class JavaScriptRuntime {
    private val deallocator = JNIDeallocator()

    fun c(): JNIDeallocator = deallocator
}

/** Frees the native side of the JavaScript objects made with it (none here: no engine). */
class JNIDeallocator
