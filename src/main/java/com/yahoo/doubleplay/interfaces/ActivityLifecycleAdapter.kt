/*
 * Because this is an interface rather than a class, it can be added beside another superclass. A
 * listener registered with Application.registerActivityLifecycleCallbacks then receives every
 * activity's events and acts only in the callbacks it overrides.
 */
package com.yahoo.doubleplay.interfaces

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Activity lifecycle callbacks that do nothing unless overridden. */
interface ActivityLifecycleAdapter : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
