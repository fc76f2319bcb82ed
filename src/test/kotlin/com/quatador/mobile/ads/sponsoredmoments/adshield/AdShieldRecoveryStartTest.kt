/*
 * Tests the AdShield recovery start as the manager's setup runs it through the Expo registry's
 * ExpoSMSDK initialize call, and tests how a detection result turns recovery on or off. The
 * manager singleton, AdShieldRecoveryManager's sdkInitialized and recoveryEnabled flags, and the
 * IAB shared preferences all carry state between tests. For that reason resetTheManagerAndAdShield
 * clears them both before and after each test, and forgetTheRemoteConfig removes the config file
 * and the config singletons. The third test writes a remote config with adshield_recovery_enabled,
 * repeats the remote-config start until that flag reads back true, and then calls
 * handleDetectionResult directly.
 */
package com.quatador.mobile.ads.sponsoredmoments.adshield

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.adshield.sdk.AdShield
import com.facebook.react.bridge.ReactApplicationContext
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.config.AdConfig
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.privacy.CmpClient
import com.yahoo.android.yconfig.internal.ConfigManagerImpl
import com.yahoo.mobile.client.android.yahoo.ProgramTestRunner
import com.yahoo.ynews.nativeapplifecycle.DeferredStartup
import com.yahoo.ynews.nativeremoteconfig.RemoteConfigPackage
import com.yahoo.ynews.nativeremoteconfig.RemoteConfigState
import expo.modules.ExpoModulesPackage
import expo.modules.ExpoModulesPackageList
import expo.modules.kotlin.ModuleRegistry
import expo.modules.smsdk.bridge.SponsoredBridgeRegistry
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import servers.LocalServers
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The manager's setup (as the JavaScript app asks for it) starts AdShield recovery only with measurement consent. */
@RunWith(ProgramTestRunner::class)
class AdShieldRecoveryStartTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * single() throws unless the Expo package creates exactly one native module, so the registry
     * cast depends on that count.
     */
    private val registry = ExpoModulesPackage(ExpoModulesPackageList())
        .createNativeModules(ReactApplicationContext(app)).single() as ModuleRegistry
    /** The IAB preferences of the context that the start's bridge sets the manager up with. */
    private val iabPreferences = CmpClient.getDefaultPreferences(SponsoredBridgeRegistry.instance!!.appContext)
    /**
     * The remote-config file under the local servers' data directory. The third test writes it and
     * forgetTheRemoteConfig deletes it.
     */
    private val remoteConfig = File(LocalServers.dataDir, "remoteconfig/config.json")

    private fun setUpTheManager() {
        // A null error means the initialize call reported no failure. The first test asserts the
        // AdShield flags right after this call without idling the looper, so it relies on setup
        // having set them by the time the call returns.
        assertNull(registry.callAsyncFunction("ExpoSMSDK", "initialize").error)
    }

    /** Before too: a consent record that an earlier test of this process saved wrote the IAB signals. */
    @Before
    @After
    fun resetTheManagerAndAdShield() {
        SMAdManager.getInstance().isConfigured = false
        SMAdManager.getInstance().config = null
        AdShieldRecoveryManager.sdkInitialized.set(false)
        AdShieldRecoveryManager.recoveryEnabled.set(false)
        // commit, unlike apply, writes synchronously, so the preferences are empty before the next
        // test reads them.
        iabPreferences.edit().clear().commit()
    }

    @Test
    fun withConsentAdShieldStartsAndACleanDetectionTurnsRecoveryOff() {
        // Under the IAB TCF keys, 0 means GDPR does not apply, and this test expects that value to
        // let AdShield start.
        iabPreferences.edit().putInt("IABTCF_gdprApplies", 0).commit()
        // Turns recovery on for AdMob before setup, so the later clean detection has a recovery to
        // remove.
        AdShield.enableRecovery { setAdmob(true) }
        setUpTheManager()
        assertTrue(AdShieldRecoveryManager.sdkInitialized.get())
        assertTrue(AdShieldRecoveryManager.recoveryEnabled.get())
        // The detection result (no ad blocker) arrives on the main thread and disables recovery.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(AdShieldRecoveryManager.recoveryEnabled.get())
        // Recovery is dropped off the main thread, so this loop polls every 20 ms for up to 5000
        // ms, and the assertion after it fails if recovery is still set.
        val deadline = System.currentTimeMillis() + 5000
        while (AdShield.recovery != null && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertNull(AdShield.recovery)
    }

    @Test
    fun withoutConsentAdShieldIsNotStarted() {
        // The reset cleared every IAB signal, so setup finds no consent here.
        setUpTheManager()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(AdShieldRecoveryManager.sdkInitialized.get())
        assertFalse(AdShieldRecoveryManager.recoveryEnabled.get())
    }

    /** Later tests find neither the remote config nor the SDK's instance that holds it. */
    @After
    fun forgetTheRemoteConfig() {
        // Deleted so that the next test's remote-config start does not fetch this test's flags.
        remoteConfig.delete()
        ConfigManagerImpl.resetSingleton(app)
        RemoteConfigState.config = null
        RemoteConfigState.cachedResult = null
        // The third test points yconfig at the config manager, and leaving it set would keep that
        // manager alive past the reset singleton.
        SponsoredMomentsComponents.instance.adConfig.yconfig = null
    }

    private fun waitFor(condition: () -> Boolean): Boolean {
        // Up to 800 polls 25 ms apart, about 20 seconds in total, idling the main looper before
        // each check. It returns false instead of throwing, so callers make the assertion.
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
        // Waits up to 10 seconds for the deferred startup work to run before the config singletons
        // are reset beneath it.
        DeferredStartup.runDeferred("test") { deferred.countDown() }
        assertTrue(deferred.await(10, TimeUnit.SECONDS))
        ConfigManagerImpl.resetSingleton(app)
        RemoteConfigState.config = null
        RemoteConfigState.cachedResult = null
        // Starts the load the way app creation does, through the remote-config package's lifecycle
        // listener. single() requires exactly one listener.
        RemoteConfigPackage().createApplicationLifecycleListeners(app).single().onCreate(app)
        // The result's wasSettled is polled until the first fetch has settled.
        val first = registry.callAsyncFunction("RemoteConfig", "awaitFirstFetchSettled")
        assertTrue(waitFor { first.wasSettled })
    }

    @Test
    fun aBlockedTaboolaIsRecoveredOnAPhoneWhenTaboolaIsOn() {
        // Written before any start so that a fetch can see the flag. mkdirs creates the
        // remoteconfig directory when it is missing.
        remoteConfig.apply { parentFile.mkdirs() }.writeText(
            """{"feature": {"com.yahoo.android.smsdk": {"adshield_recovery_enabled": true}}}"""
        )
        // The remote config fetched at one start holds from the next one on: starts until one holds it.
        assertTrue((1..10).any {
            // Each round resets and reloads the config. any stops at the first round whose config
            // reads true, and gives up after 10 rounds.
            startTheRemoteConfig()
            // getBoolean falls back to false, so a round whose config lacks the key counts as not
            // holding it.
            ConfigManagerImpl.getInstance(app).getDomainConfig("com.yahoo.android.smsdk").getBoolean("adshield_recovery_enabled", false)
        })
        // Gives the SDK's ad config the loaded config manager. forgetTheRemoteConfig clears it
        // again after the test.
        SponsoredMomentsComponents.instance.adConfig.yconfig = ConfigManagerImpl.getInstance(app)
        SMAdManager.getInstance().config = AdConfig().apply { isTaboolaEnabled = true }
        SMAdManager.getInstance().isConfigured = true
        // Pins the phone layout named in the test; a tablet layout would be a different case.
        assertFalse(SMAdManager.getInstance().isTabletLayoutEnabled)
        // Set directly, not through setup, so handleDetectionResult runs as though recovery were
        // already on.
        AdShieldRecoveryManager.recoveryEnabled.set(true)
        // Only isBlockingTaboola is true, and with isTaboolaEnabled set, this result must turn on
        // the recovery's taboola flag.
        handleDetectionResult(AdShield.AdblockDetectionResult(isBlockingAdMob = false, isBlockingTaboola = true))
        assertTrue(AdShield.recovery!!.taboola)
    }
}
