/*
 * Supplies exactly one application lifecycle listener, an AppInitializer constructed with argument
 * 1, whenever the host asks for them.
 */
package com.yahoo.ynews.nativedatadognetwork

import android.content.Context
import com.yahoo.ynews.nativeauth.AppInitializer
import expo.modules.core.interfaces.Package

public class DatadogNetworkPackage : Package {
  override fun createApplicationLifecycleListeners(context: Context): List<AppInitializer> =
    listOf(AppInitializer(1))
}
