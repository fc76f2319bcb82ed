package com.quatador.mobile.ads.yahooaxidmanager

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.android.exoplayer2.audio.PrivacyApi
import com.quatador.mobile.privacy.CmpClient
import com.quatador.mobile.privacy.ConsentApi
import com.quatador.mobile.privacy.PrivacyAccount
import com.quatador.mobile.privacy.PrivacyThreadManager
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class AxidAccountChangeTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val adapter = PrivacyCallbackAdapter(AxidManager.instance)
    private val previousUser = CmpClient.getCurrentUser(ConsentApi.getInstance(context).context)

    @After
    fun restore() {
        val consentApi = ConsentApi.getInstance(context)
        consentApi.accountConsentListeners.remove(adapter)
        CmpClient.putPrivacyString(consentApi.context, "current_user", previousUser)
        YahooAxidManager.aCookieMapByGuid.clear()
    }

    @Test
    fun aConsentChangeOfAnotherAccountDropsTheCachedCookies() {
        val consentApi = ConsentApi.getInstance(context)
        AxidManager.instance.privacy = PrivacyApi(consentApi)
        CmpClient.putPrivacyString(consentApi.context, "current_user", "guid-a")
        consentApi.addAccountConsentListener(adapter)
        YahooAxidManager.aCookieMapByGuid["guid-a"] = "old-cookie"
        consentApi.notifyConsentRecordChanged(PrivacyAccount("guid-b", "", emptyMap()))
        // The listener thread runs one task at a time: this one ends after the notification.
        PrivacyThreadManager.consentListenerThreadExecutor.value.submit {}.get(5, TimeUnit.SECONDS)
        assertTrue(YahooAxidManager.aCookieMapByGuid.isEmpty())
    }
}
