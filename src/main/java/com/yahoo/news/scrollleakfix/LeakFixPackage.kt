/*
 * Supplies replacement scroll view managers either on demand or all at once. Each of the three
 * methods reads useNestedScrollViewAndroid on every call, and they must agree: a name listed by
 * getViewManagerNames must be one that createViewManager can build.
 */
package com.yahoo.news.scrollleakfix

import android.util.Log
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.internal.featureflags.b
import com.facebook.react.internal.featureflags.c
import com.facebook.react.ReactPackage
import com.facebook.react.ViewManagerOnDemandReactPackage
import com.facebook.react.uimanager.ViewManager

// Provides the scroll view managers that clear `maintainVisibleContentPosition` when a view
// is dropped. RCTScrollView is left alone while `useNestedScrollViewAndroid` is on.
class LeakFixPackage : ReactPackage, ViewManagerOnDemandReactPackage {

    /**
     * Any other name returns null, so this package supplies nothing for it.
     */
    override fun createViewManager(
        reactContext: ReactApplicationContext,
        viewManagerName: String,
    ): ViewManager<*, *>? = when (viewManagerName) {
        "AndroidHorizontalScrollView" -> LeakFixHorizontalScrollViewManager()
        "RCTScrollView" ->
            if ((c.b as b).useNestedScrollViewAndroid()) {
                Log.w(
                    "LeakFixScroll",
                    "useNestedScrollViewAndroid is on — stepping aside for RCTScrollView; the mVCP drop-hook no longer covers vertical scroll views",
                )
                // Returning null matches getViewManagerNames, which leaves out RCTScrollView under
                // the same flag.
                null
            } else {
                LeakFixScrollViewManager()
            }
        else -> null
    }

    /**
     * Eager form of createViewManager: the horizontal manager is always included, and the vertical
     * one only while the flag is off.
     */
    override fun createViewManagers(
        reactContext: ReactApplicationContext,
    ): List<ViewManager<*, *>> = listOfNotNull(
        if ((c.b as b).useNestedScrollViewAndroid()) null else LeakFixScrollViewManager(),
        LeakFixHorizontalScrollViewManager(),
    )

    override fun getViewManagerNames(reactContext: ReactApplicationContext): Collection<String> =
        listOfNotNull(
            if ((c.b as b).useNestedScrollViewAndroid()) null else "RCTScrollView",
            "AndroidHorizontalScrollView",
        )
}
