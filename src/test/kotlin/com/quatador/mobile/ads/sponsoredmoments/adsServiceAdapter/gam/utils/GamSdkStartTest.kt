/*
 * Checks that the manager's setup starts the GAM SDK, and starts Prebid only when the ad config
 * enables it. One test drives setup through the Expo registry's ExpoSMSDK initialize call and
 * waits for the success message under the GAMUtils log tag. The other calls setupWithConfig2
 * directly with prebidEnabled set. Both tests share the Prebid utilities' initialized flag, which
 * is reset before and after each test, and both poll through waitUntil.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.utils

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.bridge.ReactApplicationContext
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.config.AdConfig
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.yahoo.mobile.client.android.yahoo.ProgramTestRunner
import expo.modules.ExpoModulesPackage
import expo.modules.ExpoModulesPackageList
import expo.modules.kotlin.ModuleRegistry
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The manager's setup starts the GAM SDK, and Prebid when the config enables it. */
@RunWith(ProgramTestRunner::class)
class GamSdkStartTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val prebid = SponsoredMomentsComponents.instance.prebidUtils

    @Before
    fun freshStart() {
        ShadowLog.clear()
        // Cleared before each test so that a Prebid start from an earlier test in this process
        // cannot leave the flag already true.
        prebid.initialized.set(false)
    }

    @After
    fun unconfigureTheManager() {
        // The manager is a process-wide singleton, so its configured state and config are dropped
        // for the next test.
        SMAdManager.getInstance().isConfigured = false
        SMAdManager.getInstance().config = null
        prebid.initialized.set(false)
    }

    @Test
    fun theAppsSetupStartsTheGamSdkButNotPrebid() {
        val registry = ExpoModulesPackage(ExpoModulesPackageList()).createNativeModules(ReactApplicationContext(app))
            .single() as ModuleRegistry
        registry.callAsyncFunction("ExpoSMSDK", "initialize")
        waitUntil { ShadowLog.getLogsForTag("GAMUtils").any { it.msg.startsWith("GAM SDK initialized successfully") } }
        // This is checked only after GAM has logged success, so setup has run and its default
        // config has left Prebid off.
        assertFalse(prebid.initialized.get())
    }

    @Test
    fun aConfigWithPrebidStartsPrebidToo() {
        SMAdManager.getInstance().setupWithConfig2(app, AdConfig().apply { prebidEnabled = true })
        waitUntil { prebid.initialized.get() }
    }

    /** The SDK starts on its IO dispatcher and hears that it is ready on the main thread. */
    private fun waitUntil(done: () -> Boolean) {
        // At most 150 rounds with a 20 ms sleep each, about three seconds plus looper work, before
        // the test fails.
        repeat(150) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("the SDK did not start")
    }
}
