package com.yahoo.ynews.nativeauth

import android.content.Context
import expo.modules.core.interfaces.ApplicationLifecycleListener
import expo.modules.core.interfaces.Package

/**
 * Expo module package registering this module's app-lifecycle listener, which runs the
 * OathAnalytics startup wiring.
 */
class NativeAuthPackage : Package {
    /**
     * Only listener 0 is registered here, so this package runs the analytics setup and work
     * enqueue, not the other jobs.
     */
    override fun createApplicationLifecycleListeners(context: Context): List<ApplicationLifecycleListener> =
        listOf(AppInitializer(0))
}
