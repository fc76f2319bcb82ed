/*
 * Adds itself to the process-wide lifecycle, so each ON_START runs
 * CheckAndRefreshRegistrationIdTask with the stored context and notification manager. register
 * adds the observer directly when it is called on the main thread; otherwise it posts the add to a
 * main-looper Handler. Exceptions thrown inside register are logged as a telemetry event instead
 * of propagating.
 */
package com.quatador.mobile.shadowfax

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

class AppLifecycleObserver(
    private val appContext: Context,
    private var shadowfaxNotificationManager: ShadowfaxNotificationManager
) : LifecycleObserver {

    fun register() {
        try {
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                lifeCycle.addObserver(this)
            } else {
                // The posted add runs later, outside this try, so its failures are not caught
                // here.
                runInMainThread(Handler(Looper.getMainLooper()))
            }
        } catch (e: Throwable) {
            EventLogger.getInstance().logTelemetryEvent(
                "shfx_app_lifecycle_observer_register_failure", "shfx_app_lifecycle_observer_register_failure",
                0L, 0, null
            )
        }
    }

    internal val lifeCycle: Lifecycle
        get() = ProcessLifecycleOwner.get().lifecycle

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        CheckAndRefreshRegistrationIdTask().execute(appContext, shadowfaxNotificationManager, false)
    }

    // Using Handler to add this LifeCycle Observer to Main Thread
    fun runInMainThread(mainLoopHandler: Handler) {
        mainLoopHandler.post { lifeCycle.addObserver(this) }
    }
}
