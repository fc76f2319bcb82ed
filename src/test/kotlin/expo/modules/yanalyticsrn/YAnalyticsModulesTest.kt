/*
 * Exercises the YAATT, YAGeo and YAConsent modules through the Expo module registry under
 * Robolectric. Some async calls settle on the calling thread; others settle later, which settled
 * polls for and the event test waits on through a blocking queue. signInPrivacyUser writes
 * straight into the privacy store's shared preferences so that identity reads find a signed-in
 * user. The last test checks that repeated start and stop observing calls add and remove exactly
 * one listener.
 */
package expo.modules.yanalyticsrn

import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.evnolin.mobile.acookieprovider.ACookieProvider
import com.facebook.react.bridge.ReactApplicationContext
import com.quatador.mobile.privacy.ConsentApi
import com.quatador.mobile.privacy.PrivacyAnalyticsManager
import com.quatador.mobile.privacy.PrivacyApiClient
import expo.modules.ExpoModulesPackage
import expo.modules.ExpoModulesPackageList
import expo.modules.kotlin.ModuleRegistry
import expo.modules.kotlin.jni.PromiseImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class YAnalyticsModulesTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    // Held here: the modules' AppContext keeps the React context only weakly, as Expo does.
    private val reactContext = ReactApplicationContext(app)
    private val registry =
        ExpoModulesPackage(ExpoModulesPackageList()).createNativeModules(reactContext).single() as ModuleRegistry

    /**
     * Polls every 10 ms until the promise settles or 10 s pass and returns it either way, so a
     * promise that never settles shows up as a null error code in the caller's assertion rather
     * than a hang.
     */
    private fun settled(promise: PromiseImpl): PromiseImpl {
        val deadline = System.currentTimeMillis() + 10_000
        while (!promise.wasSettled && System.currentTimeMillis() < deadline) Thread.sleep(10)
        return promise
    }

    @Test
    fun iosOnlyTrackingCallsRejectOnAndroid() {
        // Each of the three calls has already rejected when callAsyncFunction returns, so no
        // settling wait is used.
        for (name in listOf("getTrackingAuthorizationStatus", "getAdvertisingIdentifier", "getIdentifierForVendor")) {
            assertEquals("ERR_ATT_UNSUPPORTED", registry.callAsyncFunction("YAATT", name).error?.code)
        }
    }

    @Test
    fun advertisingInfoWithoutPlayServicesIsRememberedAndRejectedAtOnce() {
        // The first lookup may settle off the calling thread, so settled is needed before its
        // error can be read.
        val first = settled(registry.callAsyncFunction("YAATT", "getAdvertisingInfo"))
        assertEquals("ERR_AD_INFO_UNAVAILABLE", first.error?.code)
        // The second call is rejected on the calling thread, without another lookup.
        val second = registry.callAsyncFunction("YAATT", "getAdvertisingInfo")
        assertTrue(second.wasSettled)
        assertEquals("ERR_AD_INFO_UNAVAILABLE", second.error?.code)
    }

    @Test
    fun geoUserAgentIsTheWebViewDefault() {
        val promise = registry.callAsyncFunction("YAGeo", "getUserAgent")
        // getUserAgent settles through the main looper; idling Robolectric's paused looper runs
        // the queued work before value is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(android.webkit.WebSettings.getDefaultUserAgent(app), promise.value)
        assertFalse((promise.value as String).isEmpty())
    }

    private fun signInPrivacyUser(guid: String) {
        // The privacy store is the process's one: made again for this test's application.
        ConsentApi.instance = null
        PrivacyAnalyticsManager.init(app)
        // commit() writes synchronously, so the keys exist before the next getIdentity; for guid
        // G1 this stores current_user=G1 and G1_sid=sid-G1, which getIdentity returns as sid.
        app.getSharedPreferences("com_quatador_mobile_privacy_shared_prefs", Context.MODE_PRIVATE).edit()
            .putString("current_user", guid).putString("${guid}_sid", "sid-$guid").commit()
    }

    @Test
    fun consentIdentityAndGeoCookiesAreTheCurrentUsers() {
        // From a freshly initialised store with no signed-in user, getConsent answers for the
        // "device" guid with isGDPR false.
        ConsentApi.instance = null
        PrivacyAnalyticsManager.init(app)
        val device = registry.callAsyncFunction("YAConsent", "getConsent").value as Map<*, *>
        assertEquals("device", device["guid"])
        assertEquals(false, device["isGDPR"])
        // The device user has no sid of its own; a signed-in user's is read from the privacy store.
        assertNull((registry.callAsyncFunction("YAConsent", "getIdentity").value as Map<*, *>)["sid"])
        signInPrivacyUser("G1")
        val identity = registry.callAsyncFunction("YAConsent", "getIdentity").value as Map<*, *>
        assertEquals("sid-G1", identity["sid"])
        // bid comes from the ACookieProvider singleton's device bid, not from the privacy store.
        assertEquals(ACookieProvider.getInstance(app).getDeviceBid(), identity["bid"])
        val geo = registry.callAsyncFunction("YAConsent", "getGeoIdentifiers").value as Map<*, *>
        // The geo identifiers carry the A1 and A3 cookies, in that order.
        assertEquals(listOf("A1", "A3"), (geo["cookies"] as List<*>).map { (it as Map<*, *>)["name"] })
    }

    @Test
    fun theACookieMadeWithoutAnAccountCookieIsKeptForTheNextLaunch() {
        val first = ACookieProvider(app).getCurrentCookie()
        // A new provider, as at the next launch, reads the stored cookie back instead of making one.
        assertEquals(first.a1CookieString, ACookieProvider(app).getCurrentCookie().a1CookieString)
    }

    @Test
    fun consentAndACookieChangesReachJavaScriptThroughOneListenerEach() {
        signInPrivacyUser("G2")
        // A blocking queue lets events delivered on another thread reach the test, which waits for
        // them with poll timeouts.
        val events = LinkedBlockingQueue<String>()
        registry.eventListener = ModuleRegistry.EventListener { _, name, _ -> events.put(name) }
        val store = PrivacyApiClient.executorHolder.getPrivacyStore(app)
        // Counted first because the store is shared across the process and may already hold
        // listeners from earlier tests.
        val before = store.accountConsentListeners.size
        registry.startObserving("YAConsent", "onConsentChange")
        // A second start for the same event must not add a second listener, so the count rises by
        // exactly one.
        registry.startObserving("YAConsent", "onConsentChange")
        assertEquals(before + 1, store.accountConsentListeners.size)
        // Notifying with G2's account record makes the one registered listener emit
        // onConsentChange.
        store.notifyConsentRecordChanged(store.getAccount("G2"))
        assertEquals("onConsentChange", events.poll(10, TimeUnit.SECONDS))
        // A second stop, as a remount may send, finds nothing left to remove.
        registry.stopObserving("YAConsent", "onConsentChange")
        registry.stopObserving("YAConsent", "onConsentChange")
        assertEquals(before, store.accountConsentListeners.size)

        registry.startObserving("YAConsent", "onACookieChange")
        // A new account id from nanoTime on each switch makes it a real change, so the cookie
        // change event fires.
        ACookieProvider.getInstance(app).switchAccount("G-" + System.nanoTime())
        assertEquals("onACookieChange", events.poll(10, TimeUnit.SECONDS))
        registry.stopObserving("YAConsent", "onACookieChange")
        // Changes from before the stop (a sign-in's cookie fetch can answer late) are not counted:
        // they are drained until none has come for a second.
        while (events.poll(1, TimeUnit.SECONDS) != null) Unit
        // After the stop and the drain, one more switch must produce no event within a second.
        ACookieProvider.getInstance(app).switchAccount("G-" + System.nanoTime())
        assertNull(events.poll(1, TimeUnit.SECONDS))
    }
}
