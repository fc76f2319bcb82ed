// Stand-in for React Native's developer-support manager: there is no bundler or dev menu here.
// It names the current activity and makes and drops the root views of developer surfaces.
package com.facebook.react.devsupport.interfaces

import android.app.Activity
import android.view.View

interface DevSupportManager {
    val devSupportEnabled: Boolean

    val currentActivity: Activity?

    fun createRootView(appKey: String): View?

    fun destroyRootView(rootView: View)
}
