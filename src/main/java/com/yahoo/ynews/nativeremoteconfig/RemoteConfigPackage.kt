/*
 * Supplies Expo with the application lifecycle listeners for the remote config package.
 */
package com.yahoo.ynews.nativeremoteconfig

import android.content.Context
import com.yahoo.ynews.nativeauth.AppInitializer
import expo.modules.core.interfaces.ApplicationLifecycleListener
import expo.modules.core.interfaces.Package

/**
 * Registers an application lifecycle listener with Expo.
 */
class RemoteConfigPackage : Package {
    /**
     * Returns a one-element list holding AppInitializer(2); the context parameter is not used.
     */
    override fun createApplicationLifecycleListeners(context: Context): List<ApplicationLifecycleListener> =
        listOf(AppInitializer(2))
}
