// Stand-in for React Native's ReactPackage and ViewManagerOnDemandReactPackage: a package hands
// the host its native modules and view managers.
package com.facebook.react

import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

interface ReactPackage {
    fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = emptyList()

    fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> = emptyList()
}

interface ViewManagerOnDemandReactPackage {
    fun getViewManagerNames(reactContext: ReactApplicationContext): Collection<String>

    fun createViewManager(reactContext: ReactApplicationContext, viewManagerName: String): ViewManager<*, *>?
}
