package com.yahoo.ynews.nativeconsent

import android.content.Context
import expo.modules.core.interfaces.ApplicationLifecycleListener
import expo.modules.core.interfaces.Package

// Expo package that registers the consent lifecycle listener for the application.
class NativeConsentPackage : Package {
  /**
   * Exactly one lifecycle listener is registered for each application context.
   */
  override fun createApplicationLifecycleListeners(context: Context): List<ApplicationLifecycleListener> = listOf<ApplicationLifecycleListener>(ConsentLifecycleRegistrar())
}
