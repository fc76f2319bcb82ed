/*
 * Sets up the app process at startup and tracks when the app is in the foreground. onCreate
 * records start times and then runs a fixed sequence: dependency injection, analytics, remote
 * config (which also starts the performance monitors when allowed), and DoublePlay setup with
 * account callbacks. Injection must come first because every later step reads the injected fields.
 * After that it initializes accounts and registers a lifecycle tracker that counts started
 * activities to detect foreground sessions. It then runs deep-link and install-referrer setup only
 * when certain conditions hold, forwards memory callbacks to Glide, and installs MultiDex in
 * attachBaseContext.
 */
package com.yahoo.homerun

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Process
import android.os.SystemClock
import android.support.multidex.MultiDex
import c.a.b.d_2
import com.bumptech.glide.Glide
import com.quatador.mobile.analytics.PerformanceMonitor
import com.quatador.mobile.network.HeadersProvider
import com.quatador.mobile.network.RequestHeaders
import com.yahoo.android.yconfig.ConfigManager
import com.yahoo.android.yconfig.ConfigManagerError
import com.yahoo.android.yconfig.ConfigManagerListener
import com.yahoo.doubleplay.DoublePlay
import com.yahoo.doubleplay.callbacks.AccountCallbacks
import com.yahoo.homerun.ActionHandler
import com.yahoo.doubleplay.common.actions.Action
import com.yahoo.doubleplay.common.network.ConnectivityInteractor
import com.yahoo.doubleplay.common.network.PushSubscriber
import com.yahoo.doubleplay.common.util.ErrorLogger
import com.yahoo.doubleplay.common.util.LocaleUtils
import com.yahoo.doubleplay.common.util.StartupTimer
import com.yahoo.doubleplay.performance.frames.FrameRateMonitor
import com.yahoo.doubleplay.store.SharedStore
import com.yahoo.doubleplay.tracking.Tracker
import com.yahoo.homerun.account.AccountCookiesRefreshManager
import com.yahoo.homerun.account.AccountManager
import com.yahoo.homerun.actions.ShowTermsAction
import com.yahoo.homerun.deeplink.InstallReferrerClientHandler
import com.yahoo.homerun.di.AppComponent
import com.yahoo.homerun.lifecycle.SimpleActivityLifecycleCallbacks
import com.yahoo.homerun.setup.AppSetup
import com.yahoo.homerun.store.PreferenceStore
import com.yahoo.homerun.tracking.session.SessionState
import com.yahoo.mobile.client.share.account.intent.AccountIntentBuilder
import com.yahoo.mobile.client.share.app.BaseApplication
import com.yahoo.mobile.client.share.logging.Log
import com.yahoo.mobile.client.share.util.BackgroundExecutor
import dagger.Lazy
import java.util.HashMap
import javax.inject.Inject

open class HomerunApplication : BaseApplication() {
    companion object {
        private val tag = HomerunApplication::class.java.simpleName
        private fun initInjection(application: HomerunApplication, app: Application) {
            AppComponent.create(app, AppSetup.createAppModule()).inject(application)
        }

        /**
         * Reads the injected tracker, so it has to run after initInjection.
         */
        fun initAnalytics(application: HomerunApplication) {
            application.tracker.init(application, AppSetup.createTrackingConfig(application.applicationContext))
        }

        /**
         * Applies the config that ConfigManager already holds right away, then hands start() to a
         * background task so onCreate does not wait for loading.
         */
        private fun initConfig(application: HomerunApplication) {
            val config = ConfigManager.getInstance(application.applicationContext)
            application.yConfig.update(config.getConfig())
            // The monitors start when config enables them, and on debug or internal builds
            // whatever the config says.
            if (application.yConfig.isPerformanceMonitoringEnabled() || AppBuild.isDebugBuild() || AppBuild.isInternalBuild()) {
                PerformanceMonitor.start(application.applicationContext)
                FrameRateMonitor.start(application as Application)
            }
            val configLoadTask = ConfigLoadTask(config)
            BackgroundExecutor.execute(configLoadTask, 1L)
        }

        private class ConfigLoadTask(private val configManager: ConfigManager) : Runnable {
            override fun run() {
                val configLoadListener = ConfigLoadListener()
                // The listener is set even when the manager is already running, so errors reported
                // later are still logged; start() itself is called only when the manager is not
                // yet started.
                configManager.setListener(configLoadListener)
                if (configManager.isStarted()) {
                    return
                }
                configManager.start()
            }

            class ConfigLoadListener : ConfigManagerListener {
                override fun onError(error: ConfigManagerError) {
                    // An error is written to the log and also passed to ErrorLogger wrapped in an
                    // IllegalStateException; nothing is thrown to the caller.
                    Log.e(tag, error.toString())
                    ErrorLogger.log(IllegalStateException(error.toString()))
                }

                override fun onLoaded() {
                    // Nothing to do once the config has loaded
                }
            }
        }

        private fun initDoubleplay(application: HomerunApplication) {
            // Calling get() on the lazy AccountManager here creates it during startup so that
            // DoublePlay can receive its auth info provider.
            AppSetup.initDoublePlay(application, application.activityCallbacks,
                    object : ActionHandler {
                        override fun handle(action: Action) {
                            // Every action routed to this handler gets a new ShowTermsAction built
                            // with the current config settings.
                            ShowTermsAction(application.yConfig).perform(action)
                        }
                    },
                    application.networkEnvironmentInteractor,
                    application.connectivityInteractor,
                    emptyList(),
                    emptyList(),
                    application.accountManagerAdapter.get().getAuthInfoProvider(),
                    "9.14.5")
        }
    }

    @Inject
    internal lateinit var yConfig: YConfigSettings
    @Inject
    internal lateinit var accountManagerAdapter: Lazy<AccountManager>
    @Inject
    internal lateinit var homerunSharedStore: PreferenceStore
    @Inject
    internal lateinit var doubleplaySharedStore: SharedStore
    @Inject
    internal lateinit var accountCookiesRefreshManager: Lazy<AccountCookiesRefreshManager>
    @Inject
    internal lateinit var tracker: Tracker
    @Inject
    internal lateinit var networkEnvironmentInteractor: PushSubscriber
    @Inject
    internal lateinit var connectivityInteractor: ConnectivityInteractor
    @Inject
    internal lateinit var installReferrerClientHandler: InstallReferrerClientHandler
    @Inject
    lateinit var appSessionTracker: Lazy<SessionState>

    /**
     * Counts activities that are between onStart and onStop; zero means no activity is visible.
     */
    private var startedActivityCount = 0
    private lateinit var mainHandler: Handler

    /**
     * Each callback goes through the dagger Lazy, which creates the AccountManager on first get()
     * and returns that same instance afterwards.
     */
    private val activityCallbacks = object : AccountCallbacks {
        override fun signIn(activity: Activity) {
            accountManagerAdapter.get().signIn(activity)
        }

        override fun signOut() {
            accountManagerAdapter.get().signOut(applicationContext)
        }

        override fun isSignedIn(): Boolean {
            return accountManagerAdapter.get().isSignedIn()
        }

        override fun showAccountInfo(activity: Activity) {
            val accountManager = accountManagerAdapter.get()
            val account = accountManager.getCurrentAccountName()
            // Builds an account-info intent for the current account name and launches it from the
            // calling activity.
            val accountIntentBuilder = AccountIntentBuilder(activity as Context)
            accountIntentBuilder.setAccountName(account)
            activity.startActivity(accountIntentBuilder.build())
        }
    }

    override fun onCreate() {
        // Both readings are taken before super.onCreate, so the startup figures include the base
        // class's work.
        val applicationStartElapsedRealtime = SystemClock.elapsedRealtime()
        val applicationStartCpuTimeMillis = Process.getElapsedCpuTime()
        super.onCreate()
        // Hands the application context to the device's ClipboardUIManager when that class exists
        if (Build.VERSION.SDK_INT >= 21) {
            // Any failure, such as the class or method not existing on the device or the
            // invocation throwing, is caught and only logged at debug level.
            try {
                val clipboardUIManager = Class.forName("android.sec.clipboard.ClipboardUIManager")
                val getInstanceMethod = clipboardUIManager
                        .getDeclaredMethod("getInstance", Context::class.java)
                getInstanceMethod.isAccessible = true
                getInstanceMethod.invoke(null, this)
                Log.d(tag, "ClipboardUIManager initialized with application context")
            } catch (e: Exception) {
                Log.d(tag, "ClipboardUIManager not detected")
            }
        }
        mainHandler = Handler(mainLooper)
        // ErrorLogger is set up before the traced steps, because the config listener started below
        // reports errors through it.
        ErrorLogger.init(this, ErrorLoggerConfig.from(applicationContext))
        StartupTimer.onApplicationCreate(this, applicationStartElapsedRealtime, applicationStartCpuTimeMillis)
        // Each step runs under its StartupTimer label; the order matters because analytics, config
        // and DoublePlay setup all read fields filled by injection.
        StartupTimer.trace("initInject") { initInjection(this, this) }
        StartupTimer.trace("initOAnalytics") { initAnalytics(this) }
        StartupTimer.trace("initConfig") { initConfig(this) }
        StartupTimer.trace("initDP") { initDoubleplay(this) }

        // Every header lookup returns a new empty map, so requests get no extra headers from this
        // provider.
        RequestHeaders.setProvider(EmptyHeadersProvider())

        if (doubleplaySharedStore.hasLaunchedBefore()) {
            if (homerunSharedStore.isOnboarded()) {
                // Nothing further to do here
            }
        }
        // The account manager is initialized before its receivers are registered.
        accountManagerAdapter.get().initialize()
        accountManagerAdapter.get().registerReceivers()

        // Registered once per process; the tracker's count and pending flag are what decide when a
        // session starts.
        registerActivityLifecycleCallbacks(ForegroundSessionTracker())

        // This runs only for users who are not yet onboarded, and only when config enables deep
        // linking.
        if (!homerunSharedStore.isOnboarded()) {
            if (yConfig.isDeepLinkingEnabled()) {
                d_2.a("links.example")
                d_2.a()
                d_2.a(this)
            }
        }

        // Connects on each launch until the preference store marks the referrer as handled.
        if (!homerunSharedStore.isInstallReferrerHandled()) {
            installReferrerClientHandler.connect(this)
        }

        // Records the end of onCreate against the start time captured at its top.
        StartupTimer.onApplicationCreateFinished(SystemClock.elapsedRealtime())
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Glide trims its caches in line with the level the system reports; onLowMemory below
        // clears them completely.
        Glide.get(applicationContext).trimMemory(level)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Glide.get(applicationContext).clearMemory()
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs before onCreate, so classes from secondary dex files can be loaded by the time
        // startup code uses them.
        MultiDex.install(this)
    }

    private class EmptyHeadersProvider : HeadersProvider {

        override fun getHeaders(): Map<String, String> {
            return HashMap()
        }
    }

    /**
     * Starts as true so the first started activity opens a session; it is set back to true each
     * time the started count drops to zero.
     */
    private var sessionStartPending = true

    private inner class ForegroundSessionTracker : SimpleActivityLifecycleCallbacks() {

        override fun onActivityStarted(activity: Activity) {
            super.onActivityStarted(activity)
            // The count does not reach zero when moving between screens: if A opens B, B starts
            // (count 2) before A stops (count 1), so no new session is logged.
            startedActivityCount++

            if (sessionStartPending) {
                val stringHashMap = HashMap<String, Any>()
                stringHashMap.put("lang", LocaleUtils.getLanguage())
                stringHashMap.put("region", LocaleUtils.getCountry())
                // The session event carries the current language and country.
                tracker.logEvent("start_foreground_session", stringHashMap)
                sessionStartPending = false
                // Opening a session also refreshes account cookies, notifies DoublePlay and starts
                // the session tracker, in that order.
                accountCookiesRefreshManager.get().refreshCookies()
                DoublePlay.with(activity).onForegroundSessionStart()
                appSessionTracker.get().startSession(applicationContext)
            }
        }

        override fun onActivityStopped(activity: Activity) {
            super.onActivityStopped(activity)
            startedActivityCount--

            if (startedActivityCount == 0) {
                // For example, pressing Home with one visible activity takes the count from 1 to
                // 0, so the app is marked as in the background and the next onActivityStarted
                // opens a new session.
                sessionStartPending = true
                appSessionTracker.get().prefs.setAppInForeground(false)
            }
        }
    }
}
