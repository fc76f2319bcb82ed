package com.quatador.mobile.ads.yahooaxidmanager

import com.quatador.mobile.privacy.CmpClient
import com.quatador.mobile.privacy.ConsentApi
import com.quatador.mobile.privacy.PrivacyAccount
import com.quatador.mobile.privacy.PrivacyThreadManager
import com.yahoo.mobile.client.android.yahoo.ProgramTestRunner
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.util.concurrent.TimeUnit

/** The ad identity's consent listener, as the start's ad identity set-up registers it. */
@RunWith(ProgramTestRunner::class)
class AxidAccountChangeTest {
    private lateinit var consentApi: ConsentApi
    private var previousUser: String? = null

    @After
    fun restore() {
        if (::consentApi.isInitialized) CmpClient.putPrivacyString(consentApi.context, "current_user", previousUser)
        YahooAxidManager.aCookieMapByGuid.clear()
    }

    @Test
    fun aConsentChangeOfAnotherAccountDropsTheCachedCookies() {
        // The set-up runs on the ads SDK's IO dispatcher (once a process) and registers the listener
        // with the consent store it keeps.
        val deadline = System.currentTimeMillis() + 10_000
        while (!AxidManager.instance.initialized && System.currentTimeMillis() < deadline) Thread.sleep(20)
        consentApi = AxidManager.instance.requirePrivacy().consentApi as ConsentApi
        while (consentApi.accountConsentListeners.none { it is PrivacyCallbackAdapter } &&
            System.currentTimeMillis() < deadline) Thread.sleep(20)
        previousUser = CmpClient.getCurrentUser(consentApi.context)
        CmpClient.putPrivacyString(consentApi.context, "current_user", "guid-a")
        YahooAxidManager.aCookieMapByGuid["guid-a"] = "old-cookie"
        consentApi.notifyConsentRecordChanged(PrivacyAccount("guid-b", "", emptyMap()))
        // The listener thread runs one task at a time: this one ends after the notification.
        PrivacyThreadManager.consentListenerThreadExecutor.value.submit {}.get(5, TimeUnit.SECONDS)
        assertTrue(YahooAxidManager.aCookieMapByGuid.isEmpty())
    }
}
