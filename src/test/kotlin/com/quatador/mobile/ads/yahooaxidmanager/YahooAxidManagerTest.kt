package com.quatador.mobile.ads.yahooaxidmanager

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.status.UPSError
import com.quatador.mobile.ads.yahooaxidmanager.client.UPSRequestForAXID
import com.quatador.mobile.ads.yahooaxidmanager.config.YahooAxidConfig
import com.quatador.mobile.ads.yahooaxidmanager.config.YahooAxidListener
import com.quatador.mobile.privacy.ConsentApi
import com.quatador.mobile.privacy.PrivacyAccount
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class YahooAxidManagerTest {
    private lateinit var server: HttpServer
    private val upsRequests = AtomicInteger()
    @Volatile private var upsStatus = 200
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
        // The UPS server setting points at a server on this machine that gives out one axid.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/ups/58784/sync") { exchange ->
            upsRequests.incrementAndGet()
            val body = """{"axid":"axid-1"}""".toByteArray()
            exchange.sendResponseHeaders(upsStatus, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        UPSRequestForAXID.upsServer = "http://127.0.0.1:${server.address.port}/"
    }

    @After
    fun stopUps() {
        server.stop(0)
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

    @Test
    fun consentDecidesWhetherTheGamAxidIsRequestedFromUps() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        saveConsentRecord(JSONObject().put("userAge", "30").put("accountMatching", "optedIn"))

        YahooAxidManager.initialize(context, YahooAxidConfig(gamListener = listener))
        // An adult who allows account matching gets the axid that UPS gives for the cookie.
        assertEquals("device" to "axid-1", updates.poll(20, TimeUnit.SECONDS))
        assertEquals(1, upsRequests.get())
        assertEquals("axid-1", YahooAxidManager.getGamAxid())

        // Once the user opts out of account matching, no request is made and an empty axid is
        // cached and told to a new client.
        saveConsentRecord(JSONObject().put("userAge", "30").put("accountMatching", "optedOut"))
        YahooAxidManager.fetchAxids(YahooAxidConfig(gamListener = listener))
        assertEquals("device" to "", updates.poll(20, TimeUnit.SECONDS))
        assertEquals(1, upsRequests.get())
        assertEquals("", YahooAxidManager.getGamAxid())
        assertNotNull(YahooAxidManager.getCurrentConsentRecord())
    }

    @Test
    fun aFailedUpsRequestIsReportedAndKeepsTheCachedAxid() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        saveConsentRecord(JSONObject().put("userAge", "30"))
        YahooAxidManager.initialize(context, YahooAxidConfig(gamListener = listener))
        assertEquals("device" to "axid-1", updates.poll(20, TimeUnit.SECONDS))

        // From here UPS fails every request (the manager is one a process: a consent change may
        // also ask again for an earlier client).
        upsStatus = 500
        YahooAxidManager.fetchAxids(YahooAxidConfig(gamListener = listener))
        val (guid, answer) = updates.poll(20, TimeUnit.SECONDS)!!
        assertEquals("device", guid)
        assertTrue(answer, answer.startsWith("error [Error Code: SERVICE_CONNECTION_ERROR"))
        assertEquals("axid-1", YahooAxidManager.getGamAxid())
    }
}
