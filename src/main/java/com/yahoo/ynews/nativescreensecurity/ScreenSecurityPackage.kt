/*
 * Expo package whose only application lifecycle listener is an AppInitializer created with the
 * argument 3.
 */
package com.yahoo.ynews.nativescreensecurity

import android.content.Context
import com.yahoo.ynews.nativeauth.AppInitializer
import expo.modules.core.interfaces.Package

class ScreenSecurityPackage : Package {
    override fun createApplicationLifecycleListeners(context: Context) =
        listOf(AppInitializer(3))
}
