/*
 * Lets Expo pick up the FIAM lifecycle listener at application start; each call builds a fresh
 * single-item listener list.
 */
package com.yahoo.ynews.nativeinappmessaging

import android.content.Context

import expo.modules.core.interfaces.ApplicationLifecycleListener
import expo.modules.core.interfaces.Package

/**
 * Contributes [FiamLifecycleListener] to Expo's application lifecycle listeners.
 */
class NativeInAppMessagingPackage : Package {
    override fun createApplicationLifecycleListeners(context: Context): List<ApplicationLifecycleListener> =
        listOf(FiamLifecycleListener())
}
