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
}
