/*
 * Counts the activities that have started but not yet stopped, and calls every added listener with
 * the stored context only when that count leaves zero. A move from one screen to the next
 * therefore does not fire the listeners again.
 */
package com.quatador.mobile.platform.phoenix.core

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

/** Runs the sign-in SDK's hooks each time the app comes to the front (its first screen starts). */
class AppLifecycleHooks(private val context: Context) : Application.ActivityLifecycleCallbacks {
    private val listeners = mutableListOf<Listener>()
    private var started = 0

    fun interface Listener {
        fun handle(context: Context)
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    override fun onActivityStarted(activity: Activity) {
        // The check reads the count from before the increment: going from 0 to 1 fires the
        // listeners, going from 1 to 2 does not.
        if (started++ == 0) listeners.forEach { it.handle(context) }
    }

    override fun onActivityStopped(activity: Activity) {
        // The guard stops the count going below zero when a stop comes without a matching start.
        if (started > 0) started--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
