package com.quatador.mobile.ads.sponsoredmoments.adshield

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.adshield.sdk.AdShield
import com.facebook.react.bridge.ReactApplicationContext
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.privacy.CmpClient
import com.yahoo.mobile.client.android.yahoo.ProgramTestRunner
import expo.modules.ExpoModulesPackage
import expo.modules.ExpoModulesPackageList
import expo.modules.kotlin.ModuleRegistry
import expo.modules.smsdk.bridge.SponsoredBridgeRegistry
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** The manager's setup (as the JavaScript app asks for it) starts AdShield recovery only with measurement consent. */
@RunWith(ProgramTestRunner::class)
class AdShieldRecoveryStartTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val registry = ExpoModulesPackage(ExpoModulesPackageList())
        .createNativeModules(ReactApplicationContext(app)).single() as ModuleRegistry
    /** The IAB preferences of the context that the start's bridge sets the manager up with. */
    private val iabPreferences = CmpClient.getDefaultPreferences(SponsoredBridgeRegistry.instance!!.appContext)

    private fun setUpTheManager() {
        assertNull(registry.callAsyncFunction("ExpoSMSDK", "initialize").error)
    }

    @After
    fun resetTheManagerAndAdShield() {
        SMAdManager.getInstance().isConfigured = false
        SMAdManager.getInstance().config = null
        AdShieldRecoveryManager.sdkInitialized.set(false)
        AdShieldRecoveryManager.recoveryEnabled.set(false)
        iabPreferences.edit().clear().commit()
    }

    @Test
    fun withConsentAdShieldStartsAndACleanDetectionTurnsRecoveryOff() {
        iabPreferences.edit().putInt("IABTCF_gdprApplies", 0).commit()
        AdShield.enableRecovery { setAdmob(true) }
        setUpTheManager()
        assertTrue(AdShieldRecoveryManager.sdkInitialized.get())
        assertTrue(AdShieldRecoveryManager.recoveryEnabled.get())
        // The detection result (no ad blocker) arrives on the main thread and disables recovery.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(AdShieldRecoveryManager.recoveryEnabled.get())
        val deadline = System.currentTimeMillis() + 5000
        while (AdShield.recovery != null && System.currentTimeMillis() < deadline) Thread.sleep(20)
        assertNull(AdShield.recovery)
    }

    @Test
    fun withoutConsentAdShieldIsNotStarted() {
        setUpTheManager()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(AdShieldRecoveryManager.sdkInitialized.get())
        assertFalse(AdShieldRecoveryManager.recoveryEnabled.get())
    }
}
