/*
 * Runs one piece of app startup per instance as a no-argument function, so the same class serves
 * as MainApplication's React Native loader (mode 0) and its lazy React host initializer (mode 1).
 * Mode 0 reads the release level that MainApplication.onCreate stores, so that store must come
 * first. Mode 1 keeps the built host in f.b_4 and returns it on later calls, while the remote
 * config mode works under a lock on RemoteConfigState.
 */
package com.yahoo.mobile.client.android.yahoo

import android.util.Log

import com.airbnb.android.react.lottie.h
import com.appsflyer.reactnative.PCAppsFlyerPackage
import com.appsflyer.reactnative.RNAppsFlyerPackage
import com.bumptech.glide.e
import com.bumptech.glide.f
import com.datadog.reactnative.DdSdkReactNativePackage
import com.facebook.react.ReactHost
import com.facebook.react.ReactPackage
import com.facebook.react.common.ReleaseLevel
import com.facebook.react.defaults.DefaultComponentsRegistry
import com.facebook.react.fabric.ComponentFactory
import com.facebook.react.internal.featureflags.c
import com.facebook.react.internal.featureflags.d
import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.react.views.view.setEdgeToEdgeFeatureFlagOn
import com.facebook.soloader.SoLoader
import com.horcrux.svg.SvgPackage
import com.swmansion.reanimated.ReanimatedPackage
import com.swmansion.rnscreens.m
import com.swmansion.worklets.WorkletsPackage
import com.yahoo.android.yconfig.internal.ConfigManagerImpl
import com.yahoo.news.scrollleakfix.LeakFixPackage
import com.yahoo.ynews.nativeapplifecycle.ReactNativeLoad
import com.yahoo.ynews.nativeauth.AppInitializer
import com.yahoo.ynews.nativeremoteconfig.ConfigListener
import com.yahoo.ynews.nativeremoteconfig.RemoteConfigState

import expo.modules.core.interfaces.Package
import expo.modules.updates.e0
import expo.modules.updates.t

import java.io.IOException
import java.lang.ref.WeakReference
import java.util.Arrays

/**
 * Startup work for [MainApplication], chosen by [mode]: 0 loads React Native, 1 creates the
 * React host, 2 schedules the periodic consent refresh, any other value sets up remote config.
 */
class StartupTask(val application: MainApplication, val mode: Int) : () -> Any {

    /**
     * Always yields a mode-2 task for the given application.
     */
    constructor(appInitializer: AppInitializer, application: MainApplication) : this(application, 2)

    override fun invoke(): Any {
        when (mode) {
            0 -> {
                // IOException is checked, so it is rethrown wrapped in RuntimeException; a failed
                // native library setup ends the load with an exception to the caller instead of
                // continuing.
                try {
                    // The merged library mapping is set with SoLoader.init, because init reads it
                    // to find the native libraries.
                    SoLoader.init(application, OpenSourceMergedSoMapping)
                } catch (e: IOException) {
                    throw RuntimeException(e)
                }
                val (isConfigurationValid, errorMessage) = Pair(true, "")
                check(isConfigurationValid) { errorMessage }
                // Exactly one flag set is passed to c.i per release level; with the STABLE value
                // that MainApplication stores, c(1) is used.
                when (com.facebook.react.defaults.b.a) {
                    ReleaseLevel.EXPERIMENTAL -> c.i(d(0))
                    ReleaseLevel.CANARY -> c.i(c(0))
                    ReleaseLevel.STABLE -> c.i(c(1))
                }
                com.facebook.react.defaults.b.b = true
                com.facebook.react.defaults.c.y()
                setEdgeToEdgeFeatureFlagOn()
                return Unit
            }
            1 -> {
                ReactNativeLoad.recordTrigger("react_host")
                val context = application.applicationContext
                val packages = ArrayList<ReactPackage>(
                    Arrays.asList<ReactPackage>(
                        com.facebook.react.shell.MainReactPackage(), DdSdkReactNativePackage(), m(2),
                        com.reactnativecommunity.netinfo.d(0), h(4), h(5), h(6), h(7),
                        expo.modules.ExpoModulesPackage(expo.modules.ExpoModulesPackageList()), h(0), RNAppsFlyerPackage(), PCAppsFlyerPackage(),
                        com.swmansion.gesturehandler.RNGestureHandlerPackage(), h(2), ReanimatedPackage(), m(1), m(0),
                        SvgPackage(), h(1), com.reactnativecommunity.netinfo.d(2),
                        com.reactnativecommunity.netinfo.d(1), WorkletsPackage(), h(3)
                    )
                )
                // Inserting at index 0 puts LeakFixPackage ahead of every package listed above in
                // the order given to the host delegate.
                packages.add(0, LeakFixPackage())
                // The host is built only while f.b_4 is null; otherwise mode 1 returns the stored
                // host.
                if (f.b_4 == null) {
                    val hostHandlers = ArrayList<Any>()
                    // One handler list, gathered from each Expo package, goes to the host
                    // delegate, the loop below and the instance event listener, so all three see
                    // the same handlers.
                    for (expoPackage in e.v() as Iterable<Package>) {
                        hostHandlers.addAll(expoPackage.createReactNativeHostHandlers(context))
                    }
                    val reactNativeHost = expo.modules.ExpoReactHostDelegate(
                        WeakReference(context),
                        packages,
                        hostHandlers
                    )
                    val componentFactory = ComponentFactory()
                    // The component factory is registered before the host is constructed with it.
                    DefaultComponentsRegistry.register(componentFactory)
                    for (handler in hostHandlers) {
                        // Each handler must be an e0, or the cast throws ClassCastException and no
                        // host is stored.
                        t.Y((handler as e0).a, false)
                    }
                    val reactHost = ReactHostImpl(context, reactNativeHost, componentFactory)
                    for (handler in hostHandlers) {
                        t.L().k(WeakReference(reactHost))
                        t.L().f(reactHost.devSupportManager)
                    }
                    reactHost.addReactInstanceEventListener(expo.modules.ExpoReactInstanceEventListener(hostHandlers))
                    // Stored only after the event listener is added, so a host read from f.b_4 is
                    // fully set up.
                    f.b_4 = reactHost
                }
                return f.b_4 as ReactHost
            }
            2 -> {
                try {
                    // Any Throwable is logged and swallowed, and Unit is returned either way, so a
                    // scheduling failure never propagates to the caller.
                    t.t0(application)
                } catch (t: Throwable) {
                    Log.e("NativeAuth", "Periodic consent refresh could not be scheduled", t)
                }
                return Unit
            }
            else -> {
                // Under the lock only a run that finds config null sets it up; a successful run
                // leaves it non-null, so later runs do nothing.
                synchronized(RemoteConfigState) {
                    if (RemoteConfigState.config == null) {
                        try {
                            val manager = ConfigManagerImpl.getInstance(application)
                            // config is assigned before the listener is registered and setup runs,
                            // and any throw from these steps resets it to null, so a later run
                            // tries again while the failure is reported through
                            // notifyResult(false).
                            RemoteConfigState.config = manager
                            manager.registerListener(ConfigListener())
                            manager.setup()
                        } catch (t: Throwable) {
                            RemoteConfigState.config = null
                            Log.e("RemoteConfig", "YConfig init failed; reads degrade to compiled defaults", t)
                            RemoteConfigState.notifyResult(false)
                        }
                    }
                }
                return Unit
            }
        }
    }
}
