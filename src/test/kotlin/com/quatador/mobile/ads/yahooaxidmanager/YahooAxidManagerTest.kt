package com.quatador.mobile.ads.yahooaxidmanager

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.status.UPSError
import com.quatador.mobile.ads.yahooaxidmanager.config.YahooAxidConfig
import com.quatador.mobile.ads.yahooaxidmanager.config.YahooAxidListener
import com.quatador.mobile.privacy.ConsentApi
import com.quatador.mobile.privacy.PrivacyAccount
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import servers.LocalServers
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class YahooAxidManagerTest {
    private val updates = LinkedBlockingQueue<Pair<String, String>>()

    private val listener = object : YahooAxidListener {
        override fun onAxidUpdated(guid: String, axid: String) {
            updates.put(guid to axid)
        }

        override fun onError(guid: String, error: UPSError) {
            updates.put(guid to "error $error")
        }
    }

    @Before
    fun startUps() {
        LocalServers.start()
    }

    /** Stores the consent record of the current account (the device, with no user signed in). */
    private fun saveConsentRecord(record: JSONObject) {
        val context = ConsentApi.getInstance(ApplicationProvider.getApplicationContext<Application>()).context
        val farFuture = System.currentTimeMillis() / 1000 + 86_400
        ConsentApi.getInstance(context).saveConsentRecord(
            PrivacyAccount("device", "", emptyMap()),
            JSONObject().put("data", JSONObject().put("consentRecord", record))
                .put("meta", JSONObject().put("cacheControl", JSONObject().put("recheckTime", farFuture).put("expiryTime", farFuture))),
            System.currentTimeMillis()
        )
    }

    /**
     * The current account's cookie (new in each test; the manager is one a process) may be taken
     * up just after an answer, and the axid is then cached again under it.
     */
    private fun assertGamAxidBecomes(expected: String) {
        val deadline = System.currentTimeMillis() + 5_000
        while (YahooAxidManager.getGamAxid() != expected && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertEquals(expected, YahooAxidManager.getGamAxid())
    }

    @Test
    fun consentDecidesWhetherTheGamAxidIsRequestedFromUps() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        saveConsentRecord(JSONObject().put("userAge", "30").put("accountMatching", "optedIn"))

        YahooAxidManager.initialize(context, YahooAxidConfig(gamListener = listener))
        // An adult who allows account matching gets the axid that UPS gives for the cookie.
        val (guid, axid) = updates.poll(20, TimeUnit.SECONDS)!!
        assertEquals("device", guid)
        assertTrue(axid, axid.matches(Regex("[0-9a-f]{32}")))
        assertGamAxidBecomes(axid)

        // Once the user opts out of account matching, no request is made and an empty axid is
        // cached and told to a new client.
        saveConsentRecord(JSONObject().put("userAge", "30").put("accountMatching", "optedOut"))
        YahooAxidManager.fetchAxids(YahooAxidConfig(gamListener = listener))
        // An answer of an earlier client (the manager is one a process) may still come first.
        val answers = generateSequence { updates.poll(20, TimeUnit.SECONDS) }
        assertEquals("device" to "", answers.first { it.second != axid })
        assertGamAxidBecomes("")
        assertNotNull(YahooAxidManager.getCurrentConsentRecord())
    }

    @Test
    fun aConsentWithSeveralGppSectionsStillGetsTheGamAxid() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        saveConsentRecord(JSONObject().put("userAge", "30").put("gppSid", "7_8"))
        YahooAxidManager.initialize(context, YahooAxidConfig(gamListener = listener))
        val (guid, axid) = updates.poll(20, TimeUnit.SECONDS)!!
        assertEquals("device", guid)
        assertTrue(axid, axid.matches(Regex("[0-9a-f]{32}")))
    }

    @Test
    fun aFailedUpsRequestIsReportedAndKeepsTheCachedAxid() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        saveConsentRecord(JSONObject().put("userAge", "30"))
        YahooAxidManager.initialize(context, YahooAxidConfig(gamListener = listener))
        updates.poll(20, TimeUnit.SECONDS)!!
        // Earlier clients of the manager (one a process) may ask again on the consent change: the
        // cached axid is the one left once their answers have come.
        var axid = YahooAxidManager.getGamAxid()
        var steadySince = System.currentTimeMillis()
        while (System.currentTimeMillis() - steadySince < 2_000) {
            Thread.sleep(100)
            YahooAxidManager.getGamAxid().let { if (it != axid) { axid = it; steadySince = System.currentTimeMillis() } }
        }
        updates.clear()

        // From here the UPS setting names a path that the server does not serve (the manager is
        // one a process: a consent change may also ask again for an earlier client).
        val ups = System.getProperty("servers.ups.url")
        System.setProperty("servers.ups.url", ups + "none/")
        try {
            YahooAxidManager.fetchAxids(YahooAxidConfig(gamListener = listener))
            val (guid, answer) = updates.poll(20, TimeUnit.SECONDS)!!
            assertEquals("device", guid)
            assertTrue(answer, answer.startsWith("error [Error Code: SERVICE_CONNECTION_ERROR"))
            assertEquals(axid, YahooAxidManager.getGamAxid())
        } finally {
            System.setProperty("servers.ups.url", ups)
        }
    }
}
