package com.quatador.mobile.ads.sponsoredmoments.fetcher

import com.quatador.mobile.privacy.AccountUtils
import com.quatador.mobile.privacy.CmpClient
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.bridge.ReactApplicationContext
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.utils.AdRequestUtils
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
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.json.JSONObject
import org.robolectric.Shadows.shadowOf
import servers.LocalServers
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/** The GAM request of the ads SDK's prefetch, which the Expo module's initialize starts once it has set the manager up. */
@RunWith(ProgramTestRunner::class)
class AdFetcherAxidWaitTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val adUnit = "/22888152279/us/ynews/main/dt/us_ynews_main_dt_top_center"
    private val initializer = SponsoredMomentsComponents.instance.yamInitializer
    private val waitsEnded = CopyOnWriteArrayList<Pair<Long, String?>>()
    private val onWaitEnded = Runnable { waitsEnded.add(System.nanoTime() to YahooAxidHelper.getGamAxid(null)) }

    /**
     * The SDK's components outlive a start here (Android gives each start a new process): their ad
     * identity set-up is as before a launch's, not yet run and with no waits.
     */
    @Before
    fun adIdentityNotYetSetUp() {
        initializer.initialized.set(false)
        initializer.pendingByRequestType.clear()
        // The request utils' waits too: a wait that an earlier test left ending on the main thread
        // as it ended lost that end with Robolectric's reset of the main looper, and its request
        // type stayed marked as started, so no later request of that type went on.
        for (name in listOf("adRequestCallbacks", "initializedFlags", "initStartedFlags")) {
            (AdRequestUtils::class.java.getDeclaredField(name).apply { isAccessible = true }
                .get(SponsoredMomentsComponents.instance.adRequestUtils) as MutableMap<*, *>).clear()
        }
        SponsoredMomentsComponents.instance.requestNotifier.listeners.add(onWaitEnded)
    }

    /** The consent record saved here would stand for the device in the tests after this one. */
    @After
    fun dropTheConsentRecord() {
        SponsoredMomentsComponents.instance.requestNotifier.listeners.remove(onWaitEnded)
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
        val fetcher = AdFetcher.getInstance()
        fetcher.adCache.remove(adUnit)

        // The manager's setup starts the ad identity set-up, which registers the waits of the ad
        // requests, and then prefetches the configured units.
        val start = System.nanoTime()
        registry.callAsyncFunction("ExpoSMSDK", "initialize")
        val gamWait = initializer.pendingByRequestType[AdRequestUtilsType.GAM_AD_REQUEST]
        assertNotNull(gamWait)
        val first = waitFor { fetcher.adCache[adUnit] }
        // The request went on with the axid that ended its wait; on a machine too loaded for UPS to
        // answer within the SDK's 800 ms, it went on without it at that deadline, never before.
        val (ended, axidThen) = waitsEnded.first()
        assertTrue(!axidThen.isNullOrEmpty() || TimeUnit.NANOSECONDS.toMillis(ended - start) >= 800)

        // The wait ends with the GAM axid that the UPS server keeps for the device's cookie.
        assertTrue(waitFor { gamWait!!.takeIf { it.isCompleted } }.getCompleted())
        val axid = YahooAxidHelper.getGamAxid(null)
        val kept = File(LocalServers.dataDir, "ups/axids.tsv").readLines()
        assertTrue("$axid $kept", kept.any { it.startsWith("58784\t") && it.endsWith("\t$axid") })

        fetcher.fetch(adUnit, null)
        assertNotSame(first, fetcher.adCache[adUnit])
    }

    /** The SDK's set-up and waits run on its IO dispatcher and end on the main thread. */
    private fun <T : Any> waitFor(value: () -> T?): T {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("the SDK did not get there")
    }
}
