/*
 * Writes a remote-config JSON file into the local test server's data directory, runs the app's
 * remote-config startup twice, and reads load_video_retry_counter through a new FeatureManager.
 * The ConfigManagerImpl singleton, RemoteConfigState's static fields and the config file all
 * outlive a test. Each start therefore resets the first two, and tearDown resets all three.
 */
package com.dratemex.mobile.client.android.videoconfig.config

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.bridge.ReactApplicationContext
import com.yahoo.android.yconfig.internal.ConfigManagerImpl
import com.yahoo.mobile.client.android.yahoo.ProgramTestRunner
import com.yahoo.ynews.nativeapplifecycle.DeferredStartup
import com.yahoo.ynews.nativeremoteconfig.RemoteConfigPackage
import com.yahoo.ynews.nativeremoteconfig.RemoteConfigState
import expo.modules.ExpoModulesPackage
import expo.modules.ExpoModulesPackageList
import expo.modules.kotlin.ModuleRegistry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import servers.LocalServers
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The video SDK's settings, as the remote config that the user gives its server sets them. */
@RunWith(ProgramTestRunner::class)
class FeatureManagerTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * single() throws unless the package list yields exactly one native module, which is then cast
     * to ModuleRegistry.
     */
    private val registry = ExpoModulesPackage(ExpoModulesPackageList())
        .createNativeModules(ReactApplicationContext(app)).single() as ModuleRegistry
    private val config = File(LocalServers.dataDir, "remoteconfig/config.json")

    @After
    fun tearDown() {
        config.delete()
        ConfigManagerImpl.resetSingleton(app)
        RemoteConfigState.config = null
        RemoteConfigState.cachedResult = null
    }

    /**
     * Idles the main looper and checks the condition up to 800 times, 25 ms apart, so about 20
     * seconds. It returns false if the condition never holds.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        for (i in 0 until 800) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return true
            Thread.sleep(25)
        }
        return false
    }

    /** The start's remote-config load, in a process of its own, as RemoteConfigModuleTest runs it. */
    private fun startTheRemoteConfig() {
        val deferred = CountDownLatch(1)
        DeferredStartup.runDeferred("test") { deferred.countDown() }
        // The latch opens when DeferredStartup runs the "test" block; the test waits up to 10
        // seconds for it.
        assertTrue(deferred.await(10, TimeUnit.SECONDS))
        // Clearing the config singleton and cached state here makes the onCreate below start with
        // nothing loaded.
        ConfigManagerImpl.resetSingleton(app)
        RemoteConfigState.config = null
        RemoteConfigState.cachedResult = null
        RemoteConfigPackage().createApplicationLifecycleListeners(app).single().onCreate(app)
        // waitFor polls the async result until wasSettled, idling the main looper meanwhile.
        val first = registry.callAsyncFunction("RemoteConfig", "awaitFirstFetchSettled")
        assertTrue(waitFor { first.wasSettled })
    }

    @Test
    fun theVideoLoadRetryCountComesFromTheRemoteConfig() {
        // The value is written as the string "5"; the manager is expected to give it back as the
        // Int 5.
        config.apply { parentFile.mkdirs() }.writeText(
            """{"feature": {"com.dratemex.mobile.client.android.videoconfig": {"load_video_retry_counter": "5"}}}"""
        )
        // The remote config fetched at one start holds from the next one on: two starts, the second
        // once the first has stored and applied what it fetched.
        startTheRemoteConfig()
        // Waits until the first start's fetched config has a stored snapshot, so the second start
        // has it to apply.
        assertTrue(waitFor { FeatureProvider(app, null).latestConfig().store.snapshot != null })
        startTheRemoteConfig()
        val manager = FeatureManager(app, FeatureProvider(app, null))
        assertEquals(5, manager.loadVideoRetryCounter)
        // debugInfo reports the same value under LoadVideoRetryCounter.
        assertEquals(5, manager.debugInfo["LoadVideoRetryCounter"])
    }
}
