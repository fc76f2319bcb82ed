// Stand-in for React Native's bridgeless ReactHostImpl and ReactHostDelegate (no JavaScript
// engine, see README): on start it creates the React context, takes the native modules and view
// managers of the packages, tells the instance listeners and passes the activity lifecycle on.
package com.facebook.react.runtime

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.facebook.react.ReactHost
import com.facebook.react.ReactInstanceEventListener
import com.facebook.react.ReactPackage
import com.facebook.react.ViewManagerOnDemandReactPackage
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.devsupport.interfaces.DevSupportManager
import com.facebook.react.fabric.ComponentFactory
import com.facebook.react.uimanager.ViewManager

interface ReactHostDelegate {
    val reactPackages: List<ReactPackage>
}

class ReactHostImpl(
    private val context: Context,
    private val delegate: ReactHostDelegate,
    val componentFactory: ComponentFactory,
) : ReactHost {
    private val listeners = ArrayList<ReactInstanceEventListener>()

    /** The view managers of the packages by name, as the UI would look them up. */
    val viewManagers = LinkedHashMap<String, ViewManager<*, *>>()

    override val devSupportManager = object : DevSupportManager {
        override val devSupportEnabled = false

        override val currentActivity: Activity?
            get() = currentReactContext?.currentActivity

        // Without a JavaScript engine no root view can run an app.
        override fun createRootView(appKey: String): android.view.View? = null

        override fun destroyRootView(rootView: android.view.View) {
        }
    }

    override var currentReactContext: ReactContext? = null
        private set

    @Synchronized
    override fun start() {
        if (currentReactContext != null) return
        val reactContext = ReactApplicationContext(context.applicationContext)
        for (reactPackage in delegate.reactPackages) {
            reactPackage.createNativeModules(reactContext).forEach(reactContext::addNativeModule)
            val managers = if (reactPackage is ViewManagerOnDemandReactPackage) {
                reactPackage.getViewManagerNames(reactContext)
                    .mapNotNull { reactPackage.createViewManager(reactContext, it) }
            } else {
                reactPackage.createViewManagers(reactContext)
            }
            managers.forEach { viewManagers.putIfAbsent(it.getName(), it) }
        }
        currentReactContext = reactContext
        listeners.toList().forEach { it.onReactContextInitialized(reactContext) }
    }

    override fun onHostResume(activity: Activity?) {
        start()
        currentReactContext?.setCurrentActivity(activity)
    }

    override fun onHostPause(activity: Activity?) {}

    override fun onHostDestroy(activity: Activity?) {
        if (currentReactContext?.currentActivity === activity) currentReactContext?.setCurrentActivity(null)
    }

    override fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        currentReactContext?.onActivityResult(activity, requestCode, resultCode, data)
    }

    override fun addReactInstanceEventListener(listener: ReactInstanceEventListener) {
        listeners.add(listener)
        currentReactContext?.let(listener::onReactContextInitialized)
    }
}
