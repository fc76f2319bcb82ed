/*
 * These tests call the ExpoSMSDK module through an Expo module registry, as JavaScript does.
 * initialize sets up the shared SMAdManager singleton, and the tests check its config and the ad
 * identity initializer. Later calls exercise the ad view and getAds, which settle asynchronously
 * on other threads and the main looper. The await helper polls and idles the main looper until
 * those results arrive. After each test, the manager is unconfigured so the next initialize starts
 * over.
 */
package expo.modules.smsdk

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.bridge.ReactApplicationContext
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.yahoo.mobile.client.android.yahoo.ProgramTestRunner
import expo.modules.ExpoModulesPackage
import expo.modules.ExpoModulesPackageList
import expo.modules.kotlin.ModuleRegistry
import expo.modules.smsdk.bridge.SponsoredBridgeRegistry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The manager's setup as the JavaScript app asks for it, through the bridge that the start registers,
 * and the ad view's SDK-fetched path once the manager is set up.
 */
@RunWith(ProgramTestRunner::class)
class SMAdManagerSetupTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * single() requires the package list to produce exactly one native module, the registry.
     */
    private val registry =
        ExpoModulesPackage(ExpoModulesPackageList()).createNativeModules(ReactApplicationContext(app)).single()
            as ModuleRegistry

    @After
    fun unconfigureTheManager() {
        // The manager instance is shared across tests. Clearing isConfigured and config makes each
        // test's initialize do the full setup again.
        SMAdManager.getInstance().isConfigured = false
        SMAdManager.getInstance().config = null
    }

    @Test
    fun initializeSetsUpTheManagerWithTheStartsAdUnitsAndTheAdIdentity() {
        // isAdBridgeConfigured is called synchronously and must be true before initialize has run.
        assertTrue(registry.callFunction("ExpoSMSDK", "isAdBridgeConfigured") as Boolean)
        // A null error means the initialize promise was not rejected.
        assertNull(registry.callAsyncFunction("ExpoSMSDK", "initialize").error)
        assertEquals(true, registry.callAsyncFunction("ExpoSMSDK", "isSMAdManagerReady").value)
        val config = SMAdManager.getInstance().config!!
        assertEquals("/22888152279/us/ynews/main/dt/us_ynews_main_dt_top_center", config.defaultAdUnit)
        assertEquals(2, config.adUnitCounts.size)
        assertTrue(SponsoredMomentsComponents.instance.yamInitializer.initialized.get())
    }

    @Test
    fun theAdViewOfAConfiguredUnitIsBuiltOnTheActivityBehindItsWrappedContextAndReportsTheNoFill() {
        registry.callAsyncFunction("ExpoSMSDK", "initialize")
        val events = java.util.concurrent.CopyOnWriteArrayList<Pair<String, Any?>>()
        registry.viewEventListener = { _, name, payload -> events.add(name to payload) }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The view gets a ContextThemeWrapper around the activity. The assertSame below requires
        // the placement view to be built on the activity itself.
        val view = registry.createView("ExpoSMSDK", ContextThemeWrapper(activity, 0))
        val adUnit = "/22888152279/us/ynews/main/dt/us_ynews_main_dt_top_center"
        val request = mapOf("adUnitPath" to adUnit, "loadAdFromRef" to false)
        registry.setViewProp("ExpoSMSDK", view, "requestConfig", request)
        shadowOf(Looper.getMainLooper()).idle()
        // single() requires exactly one placement view to be registered once the looper has idled.
        val placement = SponsoredBridgeRegistry.instance!!.placementViews.values.single()
        assertSame(activity, placement.context)
        // The result event arrives asynchronously, so the test polls until one comes in.
        await { events.isNotEmpty() }
        assertEquals("onAdFailed" to "Ad error code: 2", events.single().let { it.first to (it.second as Map<*, *>)["error"] })
    }

    @Test
    fun theAdViewReportsOnlyTheResultOfItsLatestRequest() {
        registry.callAsyncFunction("ExpoSMSDK", "initialize")
        val events = java.util.concurrent.CopyOnWriteArrayList<Pair<String, Any?>>()
        registry.viewEventListener = { _, name, payload -> events.add(name to payload) }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = registry.createView("ExpoSMSDK", ContextThemeWrapper(activity, 0))
        val replaced = "/22888152279/us/ynews/main/dt/us_ynews_main_dt_top_center"
        val latest = "/22888152279/us/ynews/ros/ma/us_ynews_ros_ma_and_mid_center"
        // Both requests share uniqueId card-2 and are set back to back, with no looper idle
        // between them.
        for (unit in listOf(replaced, latest)) {
            val request = mapOf("adUnitPath" to unit, "uniqueId" to "card-2", "loadAdFromRef" to false)
            registry.setViewProp("ExpoSMSDK", view, "requestConfig", request)
        }
        // This is a lambda, so each call reads adUnitPath from the events collected so far. The
        // CopyOnWriteArrayList lets the listener add events while the test reads them.
        val units = { events.map { (it.second as Map<*, *>)["adUnitPath"] } }
        await { latest in units() }
        // Only the latest unit may appear, so any event for the replaced request fails this check.
        assertEquals(listOf(latest), units())
    }

    @Test
    fun getAdsSettlesWithTheAdNetworksNoFillForAConfiguredUnit() {
        registry.callAsyncFunction("ExpoSMSDK", "initialize")
        val adUnit = "/22888152279/us/ynews/main/dt/us_ynews_main_dt_top_center"
        assertEquals(mapOf("adUnitPath" to adUnit, "error" to "Ad fetch failed with error code 2 for $adUnit"), getAds(adUnit))
    }

    @Test
    fun getAdsSettlesForAnUnknownUnit() {
        registry.callAsyncFunction("ExpoSMSDK", "initialize")
        // For an unknown unit only adUnitPath is checked, so the test requires getAds to settle
        // and echo that path.
        assertEquals("/22888152279/us/ynews/unknown", getAds("/22888152279/us/ynews/unknown")["adUnitPath"])
    }

    /** What getAds settles with; the fetch waits for the ad identity on the SDK's IO dispatcher and ends on the main thread. */
    private fun getAds(adUnit: String): Map<*, *> {
        val ads = registry.callAsyncFunction("ExpoSMSDK", "getAds", adUnit, null)
        // The test waits until the promise settles before reading its value.
        await { ads.wasSettled }
        return ads.value as Map<*, *>
    }

    private fun await(condition: () -> Boolean) {
        // The helper polls for up to 20 seconds, idling the main looper each round so main-thread
        // callbacks run. On timeout it returns without failing and leaves the caller's assertion
        // to fail.
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
