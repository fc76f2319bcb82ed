/*
 * Keeps a weak reference to the most recently started or resumed activity other than
 * PrivacyLinkActivity. It does this by registering itself once as the application's lifecycle
 * callbacks. register must run first; until then, currentActivity and getApplication stay null.
 */
package com.quatador.mobile.privacy

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

internal object ActivityTracker: Application.ActivityLifecycleCallbacks {

    internal var currentActivity: WeakReference<Activity>? = null
    private var application: Application? = null

    @Synchronized
    internal fun register(application: Application) {
        // Only the first application is kept, and later calls are ignored, so the callbacks are
        // never registered twice.
        if (this.application == null) {
            this.application = application
            application.registerActivityLifecycleCallbacks(this)
        }
    }

    internal fun getApplication(): Application? = application

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityStarted(activity: Activity) {
        // The weak reference lets a finished activity be collected, and PrivacyLinkActivity never
        // becomes current.
        if (activity.javaClass.name != "com.quatador.mobile.privacy.PrivacyLinkActivity") {
            currentActivity = WeakReference(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity.javaClass.name != "com.quatador.mobile.privacy.PrivacyLinkActivity") {
            currentActivity = WeakReference(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
