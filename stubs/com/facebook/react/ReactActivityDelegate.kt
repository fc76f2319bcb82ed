// Stand-in for React Native's ReactActivityDelegate: starts the application's React host, shows
// an empty root view in place of the JavaScript component and passes the lifecycle on to the host.
package com.facebook.react

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle

open class ReactActivityDelegate(
    private val activity: ReactActivity,
    val mainComponentName: String?,
) {
    var reactRootView: ReactRootView? = null
        private set

    val reactHost: ReactHost
        get() = (activity.application as ReactApplication).reactHost

    protected open fun isFabricEnabled(): Boolean = false

    open fun onCreate(savedInstanceState: Bundle?) {
        loadApp(mainComponentName)
    }

    protected open fun loadApp(appKey: String?) {
        reactHost.start()
        reactRootView = ReactRootView(activity).also { activity.setContentView(it) }
    }

    open fun onResume() = reactHost.onHostResume(activity)

    open fun onPause() = reactHost.onHostPause(activity)

    open fun onDestroy() = reactHost.onHostDestroy(activity)

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) =
        reactHost.onActivityResult(activity, requestCode, resultCode, data)

    /** Back and new intents go to JavaScript, which does not run here: nothing handles them. */
    open fun onBackPressed(): Boolean = false

    open fun onNewIntent(intent: Intent): Boolean = false

    open fun onConfigurationChanged(newConfig: Configuration) {}
}
