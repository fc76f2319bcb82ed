package com.yahoo.ynews.nativeapplifecycle

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class NativeAppLifecycleModule : Module() {
  companion object {
    private val mainHandler = Handler(Looper.getMainLooper())
  }

  // Kept so that the same observer can be removed again on destroy.
  private val observer = AppLifecycleObserver(this)

  /**
   * Volatile because the observer writes it on the main thread while getState may read it on
   * another thread.
   */
  @Volatile var lifecycleState = "active"

  override fun definition() = ModuleDefinition {
    Name("NativeAppLifecycle")
    Events("onAppLifecycleChange")

    OnCreate {
      // ProcessLifecycleOwner must be observed from the main thread, so the registration is posted
      // there.
      mainHandler.post {
        ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
      }
    }

    OnDestroy {
      // Posted as well, so it runs on the main thread after any pending registration.
      mainHandler.post {
        ProcessLifecycleOwner.get().lifecycle.removeObserver(observer)
      }
    }

    Function("getState") { lifecycleState }

    Function("isContentAppearedDeferred") { StartupMetrics.state.armed }
  }
}
