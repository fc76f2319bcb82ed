package com.quatador.mobile.ads.sponsoredmoments.fetcher

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.bridge.ReactApplicationContext
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.utils.AdRequestUtilsInternal.AdRequestUtilsType
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidHelper
import com.yahoo.mobile.client.android.yahoo.ProgramTestRunner
import expo.modules.ExpoModulesPackage
import expo.modules.ExpoModulesPackageList
import expo.modules.kotlin.ModuleRegistry
import kotlinx.coroutines.CompletableDeferred
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** A GAM fetch of the ads SDK, as the ad container asks for it once the Expo module has set the manager up. */
@RunWith(ProgramTestRunner::class)
class AdFetcherAxidWaitTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val adUnit = "/22888152279/us/ynews/main/dt/us_ynews_main_dt_top_center"

    /** The SDK's ad identity set-up starts afresh, as at a launch (earlier tests of this process ran it). */
    @Before
    fun freshAdIdentitySetUp() {
        val initializer = SponsoredMomentsComponents.instance.yamInitializer
        initializer.initialized.set(false)
        initializer.pendingByRequestType.clear()
    }

    @After
    fun unconfigureTheManager() {
        SMAdManager.getInstance().isConfigured = false
        SMAdManager.getInstance().config = null
    }

    @Test
    fun theGamRequestWaitsForTheAdIdentityAndLaterOnesGoOnAtOnceOnceItCame() {
        val registry = ExpoModulesPackage(ExpoModulesPackageList()).createNativeModules(ReactApplicationContext(app))
            .single() as ModuleRegistry
        // Configs that earlier tests of this process registered are not this set-up's.
        val earlier = YahooAxidHelper.pendingConfigs.size
        registry.callAsyncFunction("ExpoSMSDK", "initialize")
        val fetcher = AdFetcher.getInstance()
        fetcher.adCache.remove(adUnit)

        fetcher.fetch(adUnit, null)
        assertNull(fetcher.adCache[adUnit])
        // The ad identity answers with a GAM axid for the legacy client that the SDK registered.
        val legacyConfig = waitFor { YahooAxidHelper.pendingConfigs.toList().drop(earlier).lastOrNull { it.axidClient != null } }
        // The answer ends a wait of its own with true. A failed fetch of the SDK (this set-up's, or one
        // that an earlier test started) ends whichever wait it finds with false, at any time on a
        // machine without network (false lets the request go too); a wait it took first is set again.
        val answered = (1..5).any {
            val waiting = CompletableDeferred<Boolean>()
            SponsoredMomentsComponents.instance.yamInitializer.pendingByRequestType[AdRequestUtilsType.GAM_AD_REQUEST] = waiting
            YahooAxidHelper.updateAxids("guid", "gam-axid", null, null, null, legacyConfig)
            waiting.getCompleted()
        }
        assertTrue(answered)
        val first = waitFor { fetcher.adCache[adUnit] }

        fetcher.fetch(adUnit, null)
        assertNotNull(fetcher.adCache[adUnit].takeIf { it !== first })
    }

    /** The SDK's set-up and waits run on its IO dispatcher and end on the main thread. */
    private fun <T : Any> waitFor(value: () -> T?): T {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("the SDK did not get there")
    }
}
