// Replacement for Expo's AppContext: what a module sees of the host, the React context, the
// current activity and the registry of modules.
package expo.modules.kotlin

import android.app.Activity
import com.facebook.react.bridge.ReactApplicationContext
import java.lang.ref.WeakReference

class AppContext(reactContext: ReactApplicationContext) {
    private val reactContextHolder = WeakReference(reactContext)

    val reactContext: ReactApplicationContext?
        get() = reactContextHolder.get()

    val currentActivity: Activity?
        get() = reactContextHolder.get()?.currentActivity

    val registry = ModuleRegistry(this)

    /** The JavaScript runtime the modules' objects are made in. */
    val runtime = expo.modules.kotlin.jni.JavaScriptRuntime()

    /** The app's legacy modules (its task manager, ...) by the interface they are looked up under. */
    val legacyModules = HashMap<Class<*>, Any>()

    /** A module's definition, made when first asked for. */
    fun definitionOf(module: expo.modules.kotlin.modules.Module) = module.definition()
}
