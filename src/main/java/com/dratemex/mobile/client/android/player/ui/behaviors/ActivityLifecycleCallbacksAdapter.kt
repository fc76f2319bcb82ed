package com.dratemex.mobile.client.android.player.ui.behaviors

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Used by [ActivityLifecycleCallbacks] and `PlayerStateCache` (in no file): the application's
 * activity lifecycle callbacks with every event ignored, so that each subclass overrides only the
 * events it handles.
 */
abstract class ActivityLifecycleCallbacksAdapter : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
