package com.quatador.mobile.privacy

import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import io.didomi.sdk.Didomi
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

// MainApplication is not in the build yet (left-out.txt): a plain Application hosts the SDK.
// Pending: with the cycle in (cyc, 08:00) the cached GDPR record no longer leads to the
// guc-redirect path (the path came back empty); to move back into PrivacyJobsTest once it does.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class PrivacyDashboardLinkTest {
    @Test
    fun dashboardLinkFollowsTheCachedGdprRecord() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val account = PrivacyAccount("guid-3", "", emptyMap())
        val farFuture = System.currentTimeMillis() / 1000 + 86_400
        ConsentApi.getInstance(context).saveConsentRecord(
            account,
            JSONObject().put("data", JSONObject().put("consentRecord", JSONObject().put("isGDPRJurisdiction", "true")))
                .put("meta", JSONObject().put("cacheControl", JSONObject().put("recheckTime", farFuture).put("expiryTime", farFuture))),
            System.currentTimeMillis()
        )
        val builder = com.google.android.gms.ads.internal.client.p(16, false)
        builder.d_2 = context
        builder.e_2 = account
        builder.b_4 = PrivacyApiClient(3)
        val uri = PrivacyApiClient.buildDashboardUri(null, PrivacyRequest(builder)).a!!
        assertEquals("example.dashboard.example", uri.host)
        assertEquals("/guc-redirect", uri.path)
        assertEquals("tcfLayer2", uri.getQueryParameter("app"))
    }
}
