package com.quatador.mobile.ads.sponsoredmoments.analytics

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.bridge.ReactApplicationContext
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.yahoo.android.yconfig.internal.ConfigManagerImpl
import com.yahoo.mobile.client.android.yahoo.ProgramTestRunner
import com.yahoo.ynews.nativeapplifecycle.DeferredStartup
import com.yahoo.ynews.nativeremoteconfig.RemoteConfigPackage
import com.yahoo.ynews.nativeremoteconfig.RemoteConfigState
import expo.modules.ExpoModulesPackage
import expo.modules.ExpoModulesPackageList
import expo.modules.kotlin.ModuleRegistry
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import servers.LocalServers
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The ad SDK's OpenTelemetry logs, switched on by the remote config that the user gives its server
 * (`com.yahoo.android.smsdk` `otel_logging_enabled`), reach the analytics collector once the manager is set up.
 */
@RunWith(ProgramTestRunner::class)
class AdTelemetryUploadTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val registry = ExpoModulesPackage(ExpoModulesPackageList())
        .createNativeModules(ReactApplicationContext(app)).single() as ModuleRegistry
    private val config = File(LocalServers.dataDir, "remoteconfig/config.json")
    private val logs = File(LocalServers.dataDir, "analytics/otel-logs.jsonl")

    /** Later tests find neither the config nor the SDK's instance that holds it. */
    @After
    fun tearDown() {
        config.delete()
        logs.delete()
        ConfigManagerImpl.resetSingleton(app)
        RemoteConfigState.config = null
        RemoteConfigState.cachedResult = null
        SMAdManager.getInstance().isConfigured = false
        SMAdManager.getInstance().config = null
        SponsoredMomentsComponents.instance.adConfig.yconfig = null
    }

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
        assertTrue(deferred.await(10, TimeUnit.SECONDS))
        ConfigManagerImpl.resetSingleton(app)
        RemoteConfigState.config = null
        RemoteConfigState.cachedResult = null
        RemoteConfigPackage().createApplicationLifecycleListeners(app).single().onCreate(app)
        val first = registry.callAsyncFunction("RemoteConfig", "awaitFirstFetchSettled")
        assertTrue(waitFor { first.wasSettled })
    }

    @Test
    fun theManagersSetUpTelemetryReachesTheCollector() {
        config.apply { parentFile.mkdirs() }.writeText(
            """{"feature": {"com.yahoo.android.smsdk": {"otel_logging_enabled": true, "otel_logging_sample_rate": 1.0}}}"""
        )
        logs.delete()
        // The remote config fetched at one start holds from the next one on: starts until one holds it.
        assertTrue((1..10).any {
            startTheRemoteConfig()
            ConfigManagerImpl.getInstance(app).getDomainConfig("com.yahoo.android.smsdk").getBoolean("otel_logging_enabled", false)
        })
        SponsoredMomentsComponents.instance.adConfig.yconfig = null
        SMAdManager.getInstance().isConfigured = false
        SMAdManager.getInstance().config = null
        assertNull(registry.callAsyncFunction("ExpoSMSDK", "initialize").error)
        // The manager's setup logs the ad identity's start; the log processor exports it in a batch of its own time.
        assertTrue(waitFor { logs.isFile && "yahoo_ad_manager_axid_init" in logs.readText() })
        val record = JSONObject(logs.readLines().first { "yahoo_ad_manager_axid_init" in it })
        assertEquals("smsdk", record.getJSONObject("resource").getString("service.name"))
        assertEquals("yahoo_ad_manager_axid_init", record.getJSONObject("attributes").getString("event.name"))
    }
}
