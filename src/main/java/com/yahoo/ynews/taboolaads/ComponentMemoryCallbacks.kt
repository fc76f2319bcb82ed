/*
 * Clears the shared ad cache on the main thread when the system reports low memory, or a trim
 * level at or above running-low, and tags each clear with its reason.
 */
package com.yahoo.ynews.taboolaads

import android.content.ComponentCallbacks2
import android.content.res.Configuration

class ComponentMemoryCallbacks : ComponentCallbacks2 {
  override fun onConfigurationChanged(newConfig: Configuration) = Unit

  @Suppress("DEPRECATION")
  override fun onLowMemory() {
    TaboolaAdCache.shared.clearOnMain("low_memory")
  }

  override fun onTrimMemory(level: Int) {
    if (level >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
      TaboolaAdCache.shared.clearOnMain("trim:$level")
    }
  }
}
