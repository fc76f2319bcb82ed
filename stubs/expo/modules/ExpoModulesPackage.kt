// Replacement for Expo's React Native package and host glue (see README): the package creates the
// module registry from the app's generated list and hands it to the React context; the host
// delegate holds the packages; the instance listener tells the host handlers; the activity
// delegate wrapper calls the packages' activity handlers and lifecycle listeners.
package expo.modules

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.runtime.ReactHostDelegate
import expo.modules.core.interfaces.Package
import expo.modules.core.interfaces.ReactNativeHostHandler
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.ModulesProvider
import java.lang.ref.WeakReference

class ExpoModulesPackage(private val modulesProvider: ModulesProvider) : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        val registry = AppContext(reactContext).registry
        modulesProvider.getModulesMap().keys.forEach { registry.register(it.getDeclaredConstructor().newInstance()) }
        reactContext.addActivityEventListener(object : ActivityEventListener {
            override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) =
                registry.onActivityResult(activity, requestCode, resultCode, data)
        })
        return listOf(registry)
    }
}

class ExpoReactHostDelegate(
    val context: WeakReference<Context>,
    override val reactPackages: List<ReactPackage>,
    val hostHandlers: List<*>,
) : ReactHostDelegate

class ExpoReactInstanceEventListener(private val hostHandlers: List<*>) : ReactInstanceEventListener {
    override fun onReactContextInitialized(context: ReactContext) =
        hostHandlers.filterIsInstance<ReactNativeHostHandler>().forEach { it.onDidCreateReactInstance(context) }
}

class ReactActivityDelegateWrapper(
    private val activity: ReactActivity,
    private val packages: List<Package>,
    private val delegate: ReactActivityDelegate,
) : ReactActivityDelegate(activity, delegate.mainComponentName) {
    private val lifecycleListeners by lazy { packages.flatMap { it.createReactActivityLifecycleListeners(activity) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        packages.flatMap { it.createReactActivityHandlers(activity) }
            .forEach { it.onDidCreateReactActivityDelegate(activity) }
        delegate.onCreate(savedInstanceState)
        lifecycleListeners.forEach { it.onCreate(activity, savedInstanceState) }
    }

    override fun onResume() {
        delegate.onResume()
        lifecycleListeners.forEach { it.onResume(activity) }
    }

    override fun onPause() {
        lifecycleListeners.forEach { it.onPause(activity) }
        delegate.onPause()
    }

    override fun onDestroy() {
        lifecycleListeners.forEach { it.onDestroy(activity) }
        delegate.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        delegate.onActivityResult(requestCode, resultCode, data)

    override fun onBackPressed() = delegate.onBackPressed()

    override fun onNewIntent(intent: Intent): Boolean =
        lifecycleListeners.map { it.onNewIntent(intent) }.any { it } || delegate.onNewIntent(intent)
}
