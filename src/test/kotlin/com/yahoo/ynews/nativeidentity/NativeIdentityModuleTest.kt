/*
 * Drives the NativeIdentity Expo module through a ModuleRegistry under Robolectric. It seeds
 * WebView cookies and builds identity headers from them, reports tracked cookie names and clears
 * login cookies. It also checks that the article cookie sync does nothing until an identity is
 * signed in. CookieManager and the A-cookie provider are process-wide, so cookies and observers
 * set here outlive each test.
 */
package com.yahoo.ynews.nativeidentity

import android.app.Application
import android.webkit.CookieManager
import androidx.test.core.app.ApplicationProvider
import com.evnolin.mobile.acookieprovider.ACookieProvider
import com.facebook.react.bridge.ReactApplicationContext
import com.quatador.mobile.privacy.PrivacyAnalyticsManager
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
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Robolectric gives the test a bare Application, so no app start-up code runs before each test.
 */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class NativeIdentityModuleTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    // Held here: the modules' AppContext keeps the React context only weakly, as Expo does.
    private val reactContext = ReactApplicationContext(app)
    /**
     * single() fails unless the package creates exactly one module, the ModuleRegistry.
     */
    private val registry =
        ExpoModulesPackage(ExpoModulesPackageList()).createNativeModules(reactContext).single() as ModuleRegistry
    /**
     * All cookie calls in the first test target this URL; other.example serves to show a URL with
     * none.
     */
    private val portal = "https://portal.example"

    /**
     * Polls without idling the main looper and returns the promise even after the 20 second
     * deadline, so callers must still assert wasSettled.
     */
    private fun settled(promise: PromiseImpl): PromiseImpl {
        val deadline = System.currentTimeMillis() + 20_000
        while (!promise.wasSettled && System.currentTimeMillis() < deadline) Thread.sleep(10)
        return promise
    }

    @Test
    fun seededLoginCookiesAreSentReportedByNameAndCleared() {
        // The argument is a list of name-to-value maps; both cookies are set for the portal.
        registry.callAsyncFunction("NativeIdentity", "seedWebViewCookies", listOf(mapOf("Y" to "y1", "Z" to "z1")))
        val headers = registry.callAsyncFunction("NativeIdentity", "getIdentityHeaders", portal).value as Map<*, *>
        assertTrue(headers["Cookie"].toString().contains("Y=y1"))
        // Only the tracked login cookie names are reported, never their values.
        val snapshot = registry.callAsyncFunction("NativeIdentity", "getCookieDebugSnapshot", portal).value as Map<*, *>
        assertEquals(listOf("Y"), snapshot["cookieNames"])
        // A URL with no cookies gets no Cookie header at all.
        assertEquals(emptyMap<String, String>(), registry.callAsyncFunction("NativeIdentity", "getIdentityHeaders", "https://other.example").value)

        registry.callAsyncFunction("NativeIdentity", "clearWebViewLoginCookies")
        // orEmpty turns a null cookie string, which CookieManager returns when none are left, into
        // an empty string for the checks.
        val cleared = CookieManager.getInstance().getCookie(portal).orEmpty()
        assertFalse(cleared.contains("Y=y1"))
        // Only login cookie names are cleared: Z, which the snapshot did not report, survives.
        assertTrue(cleared.contains("Z=z1"))
    }

    @Test
    fun articleCookieSyncNeedsASignedInIdentity() {
        // The privacy analytics manager is initialised before the sign-in below.
        PrivacyAnalyticsManager.init(app)
        // Before any sign-in the sync resolves at once and fetches nothing.
        val early = registry.callAsyncFunction("NativeIdentity", "syncArticleWebViewCookies")
        assertTrue(early.wasSettled)
        assertNull(early.value)

        // The nanoTime suffix makes the guid differ from any guid an earlier run or test left.
        val guid = "G-" + System.nanoTime()
        val switched = CountDownLatch(1)
        // Registered before the sign-in call, so the provider's switch can't happen before the
        // latch is listening.
        ACookieProvider.getInstance(app).addObserver { switched.countDown() }
        val signIn = registry.callAsyncFunction("NativeIdentity", "setSignedInIdentity",
            mapOf("guid" to guid, "accessToken" to "token", "esid" to null))
        assertTrue(settled(signIn).wasSettled)
        assertNull(signIn.error)
        // The A-cookie provider has switched to the account's own cookie.
        assertTrue(switched.await(10, TimeUnit.SECONDS))
        assertNull(settled(registry.callAsyncFunction("NativeIdentity", "syncArticleWebViewCookies")).error)

        registry.callAsyncFunction("NativeIdentity", "clearSignedInIdentity")
        // After clearSignedInIdentity the sync again settles at once, as before the sign-in.
        assertTrue(registry.callAsyncFunction("NativeIdentity", "syncArticleWebViewCookies").wasSettled)
    }
}
