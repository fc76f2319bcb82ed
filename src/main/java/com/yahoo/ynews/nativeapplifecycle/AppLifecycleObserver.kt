/*
 * Turns process start and stop callbacks into the module's "active" or "background" state, storing
 * it and sending onAppLifecycleChange only when the state actually changes.
 */
package com.yahoo.ynews.nativeapplifecycle

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class AppLifecycleObserver(
  private val module: NativeAppLifecycleModule
) : DefaultLifecycleObserver {
  override fun onStart(owner: LifecycleOwner) {
    // The module's state starts as "active", so the first onStart after registration sends no
    // event.
    if ("active" == module.lifecycleState) return
    module.lifecycleState = "active"
    module.sendEvent("onAppLifecycleChange", mapOf<String, Any>("state" to "active"))
  }

  override fun onStop(owner: LifecycleOwner) {
    if ("background" == module.lifecycleState) return
    module.lifecycleState = "background"
    module.sendEvent("onAppLifecycleChange", mapOf<String, Any>("state" to "background"))
  }
}
