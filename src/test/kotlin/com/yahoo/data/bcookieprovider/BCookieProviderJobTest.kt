/*
 * Runs the B-cookie provider end to end. A fetch makes a cookie, caches it, hands it to registered
 * listeners and exposes it as the privacy SDK's identifier. A consent record saved later in the
 * privacy store then yields an updated consent cookie. A second test shows that a stored disable
 * preference leaves both the live and the cached data without a primary cookie. The @Before step
 * clears process-wide singletons before each test.
 */
package com.yahoo.data.bcookieprovider

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.quatador.mobile.privacy.CmpClient
import com.quatador.mobile.privacy.ConsentApi
import com.quatador.mobile.privacy.PrivacyAnalyticsManager
import com.quatador.mobile.privacy.PrivacyApiClient
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.BCookieProviderImpl
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Properties
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class BCookieProviderJobTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /** The provider and the consent store are one a process: this test makes its own, as a new process would. */
    @Before
    fun startPrivacySdk() {
        // Clearing ConsentApi.instance and, by reflection, the factory's private provider field
        // makes getInstance build a new provider; without this a provider from an earlier test
        // would come back with its old cookie and listeners.
        ConsentApi.instance = null
        BCookieProviderFactory::class.java.getDeclaredField("provider").apply { isAccessible = true }.set(BCookieProviderFactory, null)
        // The privacy analytics manager is initialised only after the reset, so it starts against
        // the cleared consent state.
        PrivacyAnalyticsManager.init(context)
    }

    /**
     * Gives the value of the first cookie named OOC in the store, or null when the store has none.
     */
    private fun oocValue(data: BCookieData): String? = data.cookieStore.cookies.firstOrNull { it.name == "OOC" }?.value

    @Test
    fun fetchMakesStoresAndHandsOnTheBCookieWithTheConsent() {
        val provider = BCookieProviderFactory.getInstance(context)
        val delivered = LinkedBlockingQueue<BCookieData>()
        // The listener is registered before the fetch so it also gets the first delivery; the
        // blocking queue lets the test thread wait for callbacks that arrive on other threads.
        provider.requestCookies { _, data -> delivered.put(data) }
        val fetched = CountDownLatch(1)
        var status = -1
        // status starts at -1 so the check below can't pass unless the callback really ran and set
        // 0.
        provider.fetchCookieWithPreference { code, _ -> status = code; fetched.countDown() }
        assertTrue(fetched.await(20, TimeUnit.SECONDS))
        assertEquals(0, status)

        val data = delivered.poll(20, TimeUnit.SECONDS)!!
        val bcookie = data.primaryCookie
        assertEquals("B", bcookie.name)
        // The B cookie value is expected to be exactly 13 characters long.
        assertEquals(13, bcookie.value.length)
        assertTrue(data.cookieStore.cookies.any { it.name == "B" && it.value == bcookie.value })
        assertEquals("0", oocValue(data))
        // Stored on disk and given to the privacy SDK as its bcookie identifier.
        assertEquals(bcookie.value, provider.cachedCookieData!!.primaryCookie.value)
        assertEquals(mapOf("bcookie" to bcookie.value), provider.getIdentifiers())

        // The consent service's record for the current user reaches the provider's consent cookie.
        val response = JSONObject(
            """{"data": {"consentRecord": {"isGDPRJurisdiction": "true", "coreEuConsent": "optedIn",
            "firstPartyAds": "optedOut"}}, "meta": {"cacheControl": {}}}"""
        )
        // The consent record is saved for the account of the current user, the same user whose
        // consent the provider follows.
        val store = PrivacyApiClient.executorHolder.getPrivacyStore(context)
        store.saveConsentRecord(store.getAccount(CmpClient.getCurrentUser(context)), response, System.currentTimeMillis())
        var updated = delivered.poll(20, TimeUnit.SECONDS)
        // Deliveries still carrying OOC "0" predate the consent change, so they are skipped until
        // another value arrives; if a 20-second poll times out, updated is null and the !! below
        // fails the test.
        while (updated != null && oocValue(updated) == "0") updated = delivered.poll(20, TimeUnit.SECONDS)
        assertEquals("11N1NNNNNN0N", oocValue(updated!!))
        // The consent update changes only the consent cookie; the B cookie value must stay the
        // same.
        assertEquals(bcookie.value, updated.primaryCookie.value)
    }

    @Test
    fun disabledPreferenceMakesNoBCookie() {
        // commit writes synchronously, so the disable flag is stored before the provider reads it.
        context.getSharedPreferences("disableBcookiePreference", Context.MODE_PRIVATE).edit()
            .putBoolean("disableBCookie", true).commit()
        // Built directly rather than through the factory, so this provider shares no state with
        // the factory's instance.
        val provider = BCookieProviderImpl(context, Properties())
        val fetched = CountDownLatch(1)
        provider.fetchCookieWithPreference { _, _ -> fetched.countDown() }
        assertTrue(fetched.await(20, TimeUnit.SECONDS))
        // With the preference set, neither the live data nor the cached copy holds a primary
        // cookie.
        assertNull(provider.cookieData.primaryCookie)
        assertNull(provider.cachedCookieData!!.primaryCookie)
    }
}
