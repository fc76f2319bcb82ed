package expo.modules.yanalyticsrn

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.bridge.ReactApplicationContext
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

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class YAnalyticsModulesTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val registry =
        ExpoModulesPackage(ExpoModulesPackageList()).createNativeModules(ReactApplicationContext(app)).single()
            as ModuleRegistry

    private fun settled(promise: PromiseImpl): PromiseImpl {
        val deadline = System.currentTimeMillis() + 10_000
        while (!promise.wasSettled && System.currentTimeMillis() < deadline) Thread.sleep(10)
        return promise
    }

    @Test
    fun iosOnlyTrackingCallsRejectOnAndroid() {
        for (name in listOf("getTrackingAuthorizationStatus", "getAdvertisingIdentifier", "getIdentifierForVendor")) {
            assertEquals("ERR_ATT_UNSUPPORTED", registry.callAsyncFunction("YAATT", name).error?.code)
        }
    }

    @Test
    fun advertisingInfoWithoutPlayServicesIsRememberedAndRejectedAtOnce() {
        val first = settled(registry.callAsyncFunction("YAATT", "getAdvertisingInfo"))
        assertEquals("ERR_AD_INFO_UNAVAILABLE", first.error?.code)
        // The second call is rejected on the calling thread, without another lookup.
        val second = registry.callAsyncFunction("YAATT", "getAdvertisingInfo")
        assertTrue(second.wasSettled)
        assertEquals("ERR_AD_INFO_UNAVAILABLE", second.error?.code)
    }

    @Test
    fun appleSearchAdsIsANoOpOnAndroid() {
        assertNull(registry.callAsyncFunction("YAAttribution", "getAppleSearchAdsToken").value)
        assertTrue(registry.callAsyncFunction("YAAttribution", "markAsaTokenLogged").wasSettled)
        assertEquals(false, registry.callAsyncFunction("YAAttribution", "hasLoggedAsaToken").value)
        // A token passed by mistake is refused by the host, not stored.
        assertEquals("ERR_INVALID_ARGS_NUMBER",
            registry.callAsyncFunction("YAAttribution", "markAsaTokenLogged", "token").error?.code)
    }

    @Test
    fun geoUserAgentIsTheWebViewDefault() {
        val promise = registry.callAsyncFunction("YAGeo", "getUserAgent")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(android.webkit.WebSettings.getDefaultUserAgent(app), promise.value)
        assertFalse((promise.value as String).isEmpty())
        assertEquals("ERR_INVALID_ARGS_NUMBER", registry.callAsyncFunction("YAGeo", "getUserAgent", 1.0).error?.code)
    }
}
