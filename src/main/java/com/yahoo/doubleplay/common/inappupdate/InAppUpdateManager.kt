/*
 * Ties update checks to the activity's lifecycle: on create it sets up the update manager and an
 * install-state listener, on each resume it reads the update info, and on destroy it unregisters
 * both. A downloaded update logs success and passes the restart step to completeUpdateHandler.
 * Otherwise a prompt starts only when the availability, version, check-count and staleness checks
 * all pass. The last prompted version code is kept in sharedStore across launches.
 */
package com.yahoo.doubleplay.common.inappupdate

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.exoplayer2.source.hls.o
import com.google.android.gms.ads.nativead.e
import com.google.android.play.core.appupdate.b
import com.google.android.play.core.appupdate.c
import com.google.android.play.core.appupdate.d
import com.google.android.play.core.appupdate.s
import com.yahoo.doubleplay.YConfigParameters
import com.yahoo.doubleplay.inject.DependencyInjector
import com.yahoo.doubleplay.store.SharedStore

class InAppUpdateManager(
  private val activity: AppCompatActivity,
  private val analytics: InAppUpdateAnalytics,
  private val completeUpdateHandler: (() -> Unit) -> Unit
) : LifecycleObserver {

  private val configParameters: YConfigParameters = DependencyInjector.component().yConfigParameters()
  private val sharedStore: SharedStore = DependencyInjector.component().sharedStore()

  /**
   * Assigned only in onCreate, so onResume or onDestroy before it would throw
   * UninitializedPropertyAccessException.
   */
  private lateinit var appUpdateManager: b

  private lateinit var installStateUpdatedListener: InstallStateListener

  init {
    // An observer added late still receives ON_CREATE, because the lifecycle replays missed events
    // up to its current state.
    activity.lifecycle.addObserver(this)
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
  fun onCreate() {
    // The update component is created once and shared by every caller.
    val component: s = synchronized(d::class.java) {
      if (d.a == null) {
        val builder = o(0)
        // Falls back to the activity itself when applicationContext is null.
        val module = e(activity.applicationContext ?: activity, 2)
        builder.a = module
        d.a = s(module)
      }
      d.a
    }
    val manager = component.a.zza() as b
    appUpdateManager = manager
    installStateUpdatedListener = InstallStateListener(this)
    // The same listener instance is kept so that later calls can pass back exactly this object.
    manager.a(installStateUpdatedListener)
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  fun onDestroy() {
    appUpdateManager.c(installStateUpdatedListener)
    activity.lifecycle.removeObserver(this)
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  fun onResume() {
    val appUpdateInfoTask = appUpdateManager.e()
    // The branch runs in a callback, not during onResume itself, and status 11 is checked before
    // any prompt logic.
    appUpdateInfoTask.f { appUpdateInfo ->
      when (appUpdateInfo.c) {
        // 11: the update has been downloaded and waits to be installed
        11 -> {
          analytics.logUpdateStatus("success")
          showCompleteUpdateMessage(completeUpdateHandler)
        }
        else -> {
          if (showSnackbarForCompleteUpdate(appUpdateInfo)) {
            // Recording the version first makes later resumes for that version fail the first
            // check, so each version is prompted once.
            sharedStore.setLastPromptedVersionCode(appUpdateInfo.a)
            analytics.logUpdateView()
            appUpdateManager.b(appUpdateInfo, activity)
          }
        }
      }
    }
  }

  /**
   * Example: with status 2, a staleness of 7 and articleCacheSize 5, the result is true if the
   * count check passes. A null staleness always gives false.
   */
  private fun showSnackbarForCompleteUpdate(appUpdateInfo: com.google.android.play.core.appupdate.a): Boolean {
    // 2: an update is available
    if (appUpdateInfo.b != 2 || appUpdateInfo.a(c.c()) == null ||
      appUpdateInfo.a == sharedStore.lastPromptedVersionCode()
    ) {
      return false
    }
    if (sharedStore.updateCheckCount() < configParameters.zoomLevel) {
      sharedStore.updateCheckCount()
      return false
    }
    val stalenessDays = appUpdateInfo.d
    return stalenessDays != null && stalenessDays >= configParameters.articleCacheSize
  }

  private fun showCompleteUpdateMessage(handler: (() -> Unit) -> Unit) {
    appUpdateManager.c(installStateUpdatedListener)
    analytics.logRestartView()
    // Nothing is logged as a tap until the caller runs the lambda it is given.
    handler {
      analytics.logRestartTap()
      appUpdateManager.d()
    }
  }
}
