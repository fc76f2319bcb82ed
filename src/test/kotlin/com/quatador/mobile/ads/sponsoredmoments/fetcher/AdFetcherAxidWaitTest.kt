package com.quatador.mobile.ads.sponsoredmoments.fetcher

import com.quatador.mobile.privacy.AccountUtils
import com.quatador.mobile.privacy.CmpClient
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.bridge.ReactApplicationContext
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.utils.AdRequestUtilsInternal.AdRequestUtilsType
import com.quatador.mobile.ads.yahooaxidmanager.YahooAxidHelper
import com.quatador.mobile.privacy.ConsentApi
import com.yahoo.mobile.client.android.yahoo.ProgramTestRunner
import expo.modules.ExpoModulesPackage
import expo.modules.ExpoModulesPackageList
import expo.modules.kotlin.ModuleRegistry
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import servers.LocalServers
import java.io.File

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

    /** The consent record saved here would stand for the device in the tests after this one. */
    @After
    fun dropTheConsentRecord() {
        val consentApi = ConsentApi.getInstance(app)
        CmpClient.clearConsentRecord(consentApi.context, AccountUtils.getGuid(consentApi.currentAccount))
        consentApi.notifyBCookieListeners()
    }

    @After
    fun unconfigureTheManager() {
        SMAdManager.getInstance().isConfigured = false
        SMAdManager.getInstance().config = null
    }

    @Test
    fun theGamRequestWaitsForTheAdIdentityThatUpsGivesAndLaterOnesGoOnAtOnce() {
        // An adult's consent record for the current account, so the SDK asks UPS for its axids.
        val consentApi = ConsentApi.getInstance(app)
        val farFuture = System.currentTimeMillis() / 1000 + 86_400
        consentApi.saveConsentRecord(
            consentApi.currentAccount,
            JSONObject().put("data", JSONObject().put("consentRecord", JSONObject().put("userAge", "30")))
                .put("meta", JSONObject().put("cacheControl", JSONObject().put("recheckTime", farFuture).put("expiryTime", farFuture))),
            System.currentTimeMillis(),
        )
        val registry = ExpoModulesPackage(ExpoModulesPackageList()).createNativeModules(ReactApplicationContext(app))
            .single() as ModuleRegistry
        registry.callAsyncFunction("ExpoSMSDK", "initialize")
        val fetcher = AdFetcher.getInstance()
        fetcher.adCache.remove(adUnit)

        fetcher.fetch(adUnit, null)
        assertNull(fetcher.adCache[adUnit])
        val first = waitFor { fetcher.adCache[adUnit] }
        // The wait ended with the GAM axid that the UPS server keeps for the device's cookie.
        assertTrue(SponsoredMomentsComponents.instance.yamInitializer.pendingByRequestType[AdRequestUtilsType.GAM_AD_REQUEST]!!.getCompleted())
        val axid = YahooAxidHelper.getGamAxid(null)
        val kept = File(LocalServers.dataDir, "ups/axids.tsv").readLines()
        assertTrue("$axid $kept", kept.any { it.startsWith("58784\t") && it.endsWith("\t$axid") })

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
