// Replacement for Expo's package interfaces (expo-modules-core is npm-only, see README): a package
// hands the host its application lifecycle listeners, activity handlers and lifecycle listeners,
// and React Native host handlers.
package expo.modules.core.interfaces

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle

interface Package {
    fun createApplicationLifecycleListeners(context: Context): List<ApplicationLifecycleListener> = emptyList()

    fun createReactActivityHandlers(activityContext: Context): List<ReactActivityHandler> = emptyList()

    fun createReactActivityLifecycleListeners(activityContext: Context): List<ReactActivityLifecycleListener> =
        emptyList()

    fun createReactNativeHostHandlers(context: Context): List<ReactNativeHostHandler> = emptyList()
}

interface ApplicationLifecycleListener {
    fun onCreate(application: Application) {}

    fun onConfigurationChanged(newConfig: Configuration) {}
}

/** Told when a React activity has created its delegate, before the root view is shown. */
interface ReactActivityHandler {
    fun onDidCreateReactActivityDelegate(activity: Activity) {}
}

interface ReactActivityLifecycleListener {
    fun onCreate(activity: Activity, savedInstanceState: Bundle?) {}

    fun onResume(activity: Activity) {}

    fun onPause(activity: Activity) {}

    fun onDestroy(activity: Activity) {}

    fun onNewIntent(intent: Intent): Boolean = false
}

/** Told when the React host has created its instance. */
interface ReactNativeHostHandler {
    fun onDidCreateReactInstance(context: Context) {}
}
