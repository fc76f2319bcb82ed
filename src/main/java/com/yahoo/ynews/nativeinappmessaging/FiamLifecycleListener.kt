/*
 * Works out whether the app is debuggable and hands that to the shared component's installer, so
 * the installation ID is logged only in debuggable builds.
 */
package com.yahoo.ynews.nativeinappmessaging

import android.app.Application
import android.content.pm.ApplicationInfo
import android.util.Log

import expo.modules.core.interfaces.ApplicationLifecycleListener

/**
 * Installs the FIAM display bridge when the application is created.
 */
class FiamLifecycleListener : ApplicationLifecycleListener {
    override fun onCreate(application: Application) {
        val isDebuggable =
            (application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        // Catching here keeps a failed install from breaking application creation.
        try {
            FiamDisplayComponent.instance.installDisplayComponent(isDebuggable)
        } catch (e: Throwable) {
            Log.e("FiamDisplay", "Failed to install the FIAM display bridge", e)
        }
    }
}
