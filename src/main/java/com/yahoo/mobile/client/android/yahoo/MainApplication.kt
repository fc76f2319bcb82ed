/*
 * Starts the app process and owns its React host, which a mode-1 StartupTask builds on the first
 * read of reactHost. onCreate runs in order: it registers deferred startup work, stores the React
 * release level, registers the sponsored ad bridge if none exists, installs a mode-0 StartupTask
 * as the loader, dispatches onCreate to the Expo application lifecycle listeners, then records
 * startup metrics and starts the deferred work. The listener list is cached in d.c_2 and built by
 * whichever of onCreate or onConfigurationChanged runs first.
 */
package com.yahoo.mobile.client.android.yahoo

import ai.zalvilix.wire.application.SingletonComponentImpl
import android.app.Application
import android.content.res.Configuration
import android.os.SystemClock

import com.bumptech.glide.d
import com.bumptech.glide.e
import com.facebook.react.ReactApplication
import com.facebook.react.ReactHost
import com.facebook.react.common.ReleaseLevel
import com.quatador.mobile.ads.yahooaxidmanager.model.selmeMex.LazySerializerProvider
import com.yahoo.ynews.nativeapplifecycle.DeferredStartup
import com.yahoo.ynews.nativeapplifecycle.ReactNativeLoad
import com.yahoo.ynews.nativeapplifecycle.StartupTracker
import dagger.hilt.internal.GeneratedComponentManager

import expo.modules.core.interfaces.ApplicationLifecycleListener
import expo.modules.core.interfaces.Package
import expo.modules.smsdk.bridge.SMAdBridge
import expo.modules.smsdk.bridge.SponsoredBridgeRegistry
import expo.modules.smsdk.config.AdUnitSettings
import expo.modules.smsdk.config.UnifiedPlacementConfig

class MainApplication : Application(),
    ReactApplication, GeneratedComponentManager<Any> {

    /** The application's component, as the social feed's screen bases read it. */
    override fun generatedComponent(): Any = SingletonComponentImpl

    /**
     * Kotlin's lazy is synchronized by default, so the mode-1 task runs at most once even if
     * reactHost is read from several threads; the cast below holds because that mode returns a
     * ReactHost.
     */
    private val reactHostLazy = lazy(StartupTask(this, 1))

    override val reactHost: ReactHost
        get() = reactHostLazy.value as ReactHost

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A null cache means no listeners exist yet; the list is then filled from every Expo
        // package's createApplicationLifecycleListeners and stored, so later calls here or in
        // onCreate reuse the same listener objects.
        var listeners = d.c_2
        if (listeners == null) {
            val created = ArrayList<ApplicationLifecycleListener>()
            for (expoPackage in e.v() as Iterable<Package>) {
                created.addAll(expoPackage.createApplicationLifecycleListeners(this))
            }
            d.c_2 = created
            listeners = created
        }
        for (listener in listeners as Iterable<ApplicationLifecycleListener>) {
            listener.onConfigurationChanged(newConfig)
        }
    }

    override fun onCreate() {
        super.onCreate()
        DeferredStartup.register("appsflyer_min_time_ms", LazySerializerProvider(24))
        StartupTracker.mark("on_create_entered")

        // The string uppercases to STABLE, so valueOf yields STABLE, and the fallback is also
        // STABLE. This must run before the mode-0 loader task, which picks feature flags from this
        // value.
        com.facebook.react.defaults.b.a =
            try {
                ReleaseLevel.valueOf("stable".uppercase())
            } catch (e: IllegalArgumentException) {
                ReleaseLevel.STABLE
            }
        // Registration happens only while no shared instance exists, so an existing bridge is
        // never replaced here.
        if (SponsoredBridgeRegistry.instance == null) {
            // Register the sponsored ad bridge once.
           SponsoredBridgeRegistry.registerSharedBridge(
                SMAdBridge(
                    applicationContext,
                    UnifiedPlacementConfig(
                        mapOf(
                            "/22888152279/us/ynews/main/dt/us_ynews_main_dt_top_center" to AdUnitSettings(
                                adSizes = listOf(
                                    Pair(320, 50),
                                    Pair(300, 250)
                                )
                            ),
                            "/22888152279/us/ynews/ros/ma/us_ynews_ros_ma_and_mid_center" to AdUnitSettings(
                                adSizes = listOf(
                                    Pair(320, 50),
                                    Pair(300, 250)
                                )
                            )
                        )
                    )
                )
            )
        }

        // React Native is loaded on demand through this loader.
        ReactNativeLoad.install(StartupTask(this, 0))

        StartupTracker.mark("listeners_dispatch_entered")
        // Same lazy build as in onConfigurationChanged; if a configuration change came first, the
        // listeners it built receive this onCreate.
        var listeners = d.c_2
        if (listeners == null) {
            val created = ArrayList<ApplicationLifecycleListener>()
            for (expoPackage in e.v() as Iterable<Package>) {
                created.addAll(expoPackage.createApplicationLifecycleListeners(this))
            }
            d.c_2 = created
            listeners = created
        }
        for (listener in listeners as Iterable<ApplicationLifecycleListener>) {
            listener.onCreate(this)
        }
        StartupTracker.mark("on_create_exited")

        // runCatching swallows any exception from these steps, so a failure skips the rest,
        // including DeferredStartup.start, without crashing onCreate.
        runCatching {
            var metrics: Map<String, Any?> = StartupTracker.startupMetrics()
            StartupTracker.contextInfo = StartupTracker.readContextInfo(this)
            // Setting onCreateFinished and taking and clearing pendingReactNativeLoad happen under
            // one lock on StartupTracker, so the pending load is handed over here once.
            val pendingLoad: Pair<*, *>? = synchronized(StartupTracker) {
                StartupTracker.onCreateFinished = true
                val pending = StartupTracker.pendingReactNativeLoad
                StartupTracker.pendingReactNativeLoad = null
                pending
            }
            // pendingLoad holds the elapsed load time first and the trigger second. For example
            // 1200 gives 1200, 750000 is capped to 600000, and -5 gives null, so no
            // react_native_load_ms entry is added.
            val loadMs: Int? = if (pendingLoad != null) {
                // Negative durations are dropped, long ones capped at ten minutes.
                val elapsed = (pendingLoad.first as Number).toLong()
                if (elapsed >= 0L) {
                    if (elapsed > 600000L) 600000 else elapsed.toInt()
                } else {
                    null
                }
            } else {
                null
            }
            if (loadMs != null) {
                metrics = metrics + ("react_native_load_ms" to loadMs)
            }
            val attributes: Map<String, Any?> = if (pendingLoad != null) {
                mapOf("react_native_load_trigger" to pendingLoad.second)
            } else {
                emptyMap()
            }
            StartupTracker.record("on_create", metrics, attributes)
            // Set after record and before DeferredStartup.start, so deferred work starts only once
            // the end time is stored.
            StartupTracker.onCreateEndTime = SystemClock.elapsedRealtime()
            DeferredStartup.start()
        }
    }

    companion object {
        /** Read by the deferred AppsFlyer setup (LazySerializerProvider kind 24), which loads this class first. */
        const val initialState = 0
    }
}
