/*
 * Starts the real MainApplication through ProgramTestRunner, so the manifest's content providers
 * and local servers are set up before onCreate. The tests then check what that start leaves
 * behind. This covers the ad-identity initializer, the scheduled consent work, the React host with
 * its modules and bridge, and the JSON timing lines logged under the startup tag. Some of the
 * state is process-wide, namely SponsoredBridgeRegistry.instance, b.b and StartupTracker's fields.
 * The test saves or resets it in restore(), so each later test starts from the values a fresh
 * start leaves.
 */
package com.yahoo.mobile.client.android.yahoo

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.quatador.mobile.ads.sponsoredmoments.YahooAxidManagerInitializer
import com.quatador.mobile.ads.sponsoredmoments.utils.AdRequestUtilsInternal
import com.facebook.react.runtime.ReactHostImpl
import com.yahoo.news.scrollleakfix.LeakFixScrollViewManager
import com.yahoo.ynews.nativeapplifecycle.DeferredStartup
import com.yahoo.ynews.nativeapplifecycle.ReactNativeLoad
import com.yahoo.ynews.nativeapplifecycle.StartupTracker
import expo.modules.kotlin.ModuleRegistry
import expo.modules.smsdk.bridge.SponsoredBridgeRegistry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** What MainApplication.onCreate and its StartupTask start, beyond StartTest's activity. */
@RunWith(ProgramTestRunner::class)
class StartJobsTest {
    /**
     * The application context is cast to MainApplication, which ProgramTestRunner has already run
     * onCreate on.
     */
    private val app = ApplicationProvider.getApplicationContext<MainApplication>()
    private val bridge = SponsoredBridgeRegistry.instance
    /**
     * Captured when the test instance is made, after the start, so restore() can put back the
     * value the start left.
     */
    private val loaded = com.facebook.react.defaults.b.b

    @After
    fun restore() {
        SponsoredBridgeRegistry.instance = bridge
        com.facebook.react.defaults.b.b = loaded
        StartupTracker.onCreateFinished = true
        // Clears any load that aSecondOnCreate… left pending, so a later start does not carry it
        // into its on_create log.
        StartupTracker.pendingReactNativeLoad = null
    }

    /**
     * Keeps only the startup-tag log lines whose JSON has the given "phase" value.
     */
    private fun startupLogs(phase: String) =
        ShadowLog.getLogsForTag("YNewsStartup").map { it.msg }.filter { it.contains("\"phase\":\"$phase\"") }

    @Test
    fun theManifestsProvidersSetUpWorkManagerAndTheAdIdentitySoTheStartSchedulesTheConsentRefresh() {
        val initializer = YahooAxidManagerInitializer.INSTANCE!!
        assertTrue(initializer.initialized.get())
        // There is a pending entry for every AdRequestUtilsType, not just some of them.
        assertTrue(initializer.pendingByRequestType.keys.containsAll(AdRequestUtilsInternal.AdRequestUtilsType.entries))
        // onCreate hands the scheduling to the deferred-startup thread; a task queued behind it
        // runs once it is done.
        val done = CountDownLatch(1)
        DeferredStartup.runDeferred("test") { done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        // single() fails unless exactly one piece of work exists under the unique name
        // "consent-refresh".
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("consent-refresh").get().single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
    }

    @Test
    fun theStartsHostServesTheAdAndVideoModulesWithTheStartsBridge() {
        val host = app.reactHost
        // start() brings up a React context, and the native modules are looked up from that
        // context.
        host.start()
        // The leak-fix package comes first, so its scroll view managers serve the scroll views.
        assertTrue((host as ReactHostImpl).viewManagers["RCTScrollView"] is LeakFixScrollViewManager)
        val registry = host.currentReactContext!!.getNativeModule("ExpoModules") as ModuleRegistry
        assertEquals(true, registry.callFunction("ExpoSMSDK", "isAdBridgeConfigured"))
        // The bridge set up by the start carries two ad unit configs.
        assertEquals(2, SponsoredBridgeRegistry.instance!!.config.adUnitConfigMap().size)
        // A created player reports its snapshot until it is released.
        val id = registry.callAsyncFunction("YahooVideo", "create").value as String
        // Lets any work queued on the main looper run before the snapshot is asked for.
        shadowOf(Looper.getMainLooper()).idle()
        val snapshot = registry.callAsyncFunction("YahooVideo", "getSnapshot", id).value as Map<*, *>
        // A new player is expected to be IDLE and muted.
        assertEquals("IDLE" to true, snapshot["state"] to snapshot["isMuted"])
        registry.callAsyncFunction("YahooVideo", "release", id)
        // A command with the released id finds no player and does nothing.
        assertNull(registry.callAsyncFunction("YahooVideo", "getSnapshot", id).value)
        assertNull(registry.callAsyncFunction("YahooVideo", "play", id).error)
    }

    @Test
    fun onCreateRunsThePackagesListenersAndLogsItsTimings() {
        // single() also checks that a start logs exactly one on_create line.
        val onCreate = startupLogs("on_create").single()
        for (key in listOf("on_create_total_ms", "listeners_dispatch_ms", "oa_init_ms", "screen_security_ms")) {
            assertTrue(onCreate, onCreate.contains("\"$key\":"))
        }
        assertTrue(StartupTracker.onCreateFinished)
    }

    @Test
    fun reactNativeLoadsOnceOnTheFirstHostAccess() {
        // Set to false first, so the true read afterwards comes from this access of reactHost.
        com.facebook.react.defaults.b.b = false
        app.reactHost
        assertTrue(com.facebook.react.defaults.b.b)
        // A trigger recorded after the load has happened does not replace it. The one load line
        // still names react_host.
        ReactNativeLoad.recordTrigger("deep_link")
        assertTrue(startupLogs("react_native_load").single().contains("\"trigger\":\"react_host\""))
    }

    @Test
    fun deferredStartupTimesTheRegisteredWorkThenReportsTheDeferredPhase() {
        val done = CountDownLatch(1)
        DeferredStartup.runDeferred("test") { done.countDown() }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        // last(), because the start's own deferred work may already have logged an earlier
        // deferred line.
        val deferred = startupLogs("deferred").last()
        for (key in listOf("appsflyer_min_time_ms", "consent_ms", "deferred_total_ms")) {
            assertTrue(deferred, deferred.contains("\"$key\":"))
        }
    }

    @Test
    fun aSecondOnCreateKeepsTheBridgeAndCarriesALoadReportedBeforeItFinished() {
        // The registry instance is kept so the second onCreate can be checked to reuse it rather
        // than replace it.
        val registered = SponsoredBridgeRegistry.instance
        // Marks onCreate as not finished, so the load reported next is held back and goes into
        // this onCreate's log.
        StartupTracker.onCreateFinished = false
        StartupTracker.markReactNativeLoad(750_000L, "notification")
        app.onCreate()
        assertSame(registered, SponsoredBridgeRegistry.instance)
        val onCreate = startupLogs("on_create").last()
        // The on_create line carries the held-back load's time and its "notification" trigger.
        assertTrue(onCreate, onCreate.contains("\"react_native_load_ms\":600000"))
        assertTrue(onCreate, onCreate.contains("\"react_native_load_trigger\":\"notification\""))
    }
}
