/*
 * Drives the ExpoSMSDK module by name through the Expo module registry and checks how it behaves
 * against whichever bridge SponsoredBridgeRegistry holds. Calls made while no bridge is registered
 * reject with NOT_CONFIGURED. A bridge whose ad units are empty or unusable fails initialize with
 * INIT_FAILED and leaves the manager not ready. The registry instance is process-wide, so tests
 * replace it freely, and restoreBridge puts back the one captured when the test instance was
 * built.
 */
package expo.modules.smsdk

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.bridge.ReactApplicationContext
import expo.modules.ExpoModulesPackage
import expo.modules.ExpoModulesPackageList
import expo.modules.kotlin.ModuleRegistry
import expo.modules.smsdk.bridge.SMAdBridge
import expo.modules.smsdk.bridge.SponsoredBridgeRegistry
import expo.modules.smsdk.config.AdConfig
import expo.modules.smsdk.config.AdUnitSettings
import expo.modules.smsdk.config.UnifiedPlacementConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class SMAdModuleTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val reactContext = ReactApplicationContext(app)
    /**
     * createNativeModules must yield exactly one module, the ModuleRegistry; single() throws
     * during setup if the package list produces none or several.
     */
    private val registry =
        ExpoModulesPackage(ExpoModulesPackageList()).createNativeModules(reactContext).single() as ModuleRegistry
    /**
     * Captured before any test changes the shared registry, so restoreBridge can undo whatever
     * bridge a test registered or cleared.
     */
    private val startBridge = SponsoredBridgeRegistry.instance

    @After
    fun restoreBridge() {
        SponsoredBridgeRegistry.instance = startBridge
    }

    @Test
    fun callsBeforeTheStartRegistersTheBridgeAreRejected() {
        // Clearing the instance stands for JavaScript calling before startup has registered a
        // bridge; the synchronous check and each async call see the same null.
        SponsoredBridgeRegistry.instance = null
        assertEquals(false, registry.callFunction("ExpoSMSDK", "isAdBridgeConfigured"))
        assertEquals("NOT_CONFIGURED", registry.callAsyncFunction("ExpoSMSDK", "initialize").error?.code)
        val ads = registry.callAsyncFunction("ExpoSMSDK", "getAds", "/22888152279/us/ynews/main", null)
        assertEquals("NOT_CONFIGURED", ads.error?.code)
    }

    @Test
    fun aBridgeWithoutAdUnitsDoesNotSetUpTheManager() {
        // An empty map still registers a bridge, so isAdBridgeConfigured turns true, yet
        // initialize finds no ad unit to set up and rejects with INIT_FAILED.
        SponsoredBridgeRegistry.registerSharedBridge(SMAdBridge(app, UnifiedPlacementConfig(emptyMap())))
        assertEquals(true, registry.callFunction("ExpoSMSDK", "isAdBridgeConfigured"))
        assertEquals("INIT_FAILED", registry.callAsyncFunction("ExpoSMSDK", "initialize").error?.code)
        assertEquals(false, registry.callAsyncFunction("ExpoSMSDK", "isSMAdManagerReady").value)
    }

    @Test
    fun anEmptyAdUnitKeyAbortsTheSetupAndLeavesTheManagerUnset() {
        // The settings are non-empty, so the empty key is the only thing that differs from a
        // usable config.
        val settings = AdUnitSettings(listOf(300 to 250))
        SponsoredBridgeRegistry.registerSharedBridge(SMAdBridge(app, UnifiedPlacementConfig(mapOf("" to settings))))
        assertEquals("INIT_FAILED", registry.callAsyncFunction("ExpoSMSDK", "initialize").error?.code)
        assertEquals(false, registry.callAsyncFunction("ExpoSMSDK", "isSMAdManagerReady").value)
    }

    @Test
    fun theAdViewReportsARequestWithoutItsAdUnitPath() {
        val events = ArrayList<Pair<String, Any?>>()
        // Records every view event in order; events.single() below then also proves exactly one
        // event fired for the prop.
        registry.viewEventListener = { _, name, payload -> events.add(name to payload) }
        val view = registry.createView("ExpoSMSDK", app)
        // With loadAdFromRef false and no adUnitPath, the view emits onAdFailed with an error
        // message before setViewProp returns, instead of requesting an ad.
        registry.setViewProp("ExpoSMSDK", view, "requestConfig", mapOf("loadAdFromRef" to false))
        val (name, payload) = events.single()
        assertEquals("onAdFailed", name)
        assertEquals(
            "requestConfig.adUnitPath is required when loadAdFromRef is false.",
            (payload as Map<*, *>)["error"],
        )
    }

    @Test
    fun releasingAnAdAlsoDropsThePlacementsThatShareItsId() {
        val bridge = SMAdBridge(app, UnifiedPlacementConfig(emptyMap()))
        SponsoredBridgeRegistry.registerSharedBridge(bridge)
        // card sits in placements under its toString() key, not its id, so releaseAd("card-1")
        // must match on uniqueId; the card-2 entry under "other" must survive.
        val card = AdConfig(adUnitPath = "/22888152279/us/ynews/main", uniqueId = "card-1")
        bridge.placements[card.toString()] = card
        bridge.placementConfigs["other"] = AdConfig(uniqueId = "card-2")
        registry.callFunction("ExpoSMSDK", "releaseAd", "card-1")
        assertEquals(emptySet<String>(), bridge.placements.keys)
        assertEquals(setOf("other"), bridge.placementConfigs.keys)
    }
}
