package com.quatador.mobile.analytics

import android.app.Application
import android.os.Looper
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import com.yahoo.data.bcookieprovider.BCookieProviderFactory
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.ActorTask
import com.yahoo.uda.yi13n.impl.Yi13nImpl
import java.io.ByteArrayInputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Properties
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config as RobolectricConfig

@RobolectricConfig(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class AnalyticsJobTest {

    /** The events of one upload: the form body's gzipped, Base64-encoded batch ("r"). */
    private fun events(body: String): List<JSONObject> {
        val query = URLDecoder.decode(body.substringAfter("q="), "UTF-8")
        val batch = Base64.decode(query.substringAfter("VALUES ('").substringBeforeLast("')"), Base64.DEFAULT)
        val json = JSONObject(GZIPInputStream(ByteArrayInputStream(batch)).readBytes().toString(Charsets.UTF_8))
        val r = json.getJSONArray("r")
        return (0 until r.length()).map { r.getJSONObject(it) }
    }

    @Test
    fun eventLoggedAfterTheStartReachesTheTracker() {
        val bodies = LinkedBlockingQueue<String>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/track") { exchange ->
                bodies.add(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
                exchange.sendResponseHeaders(200, -1)
                exchange.close()
            }
            start()
        }
        try {
            val application = ApplicationProvider.getApplicationContext<Application>()
            // The upload endpoint is the tracker's setting: the tracker made with it is the one
            // that the analytics' forwarding store then finds (one a process: drop an earlier test's).
            Yi13nImpl.instance = null
            Yi13nImpl.getConfiguredDefault(application, Properties().apply {
                setProperty("appspid", "1197000001")
                setProperty(ActorTask.UPLOAD_URL, "http://127.0.0.1:${server.address.port}/track")
            })
            // As the start's analytics builder (AppInitializer kind 0) puts them, then B().
            AnalyticsManager.start(EventProperties(1).apply {
                put(AppMetadataKeys.application, application)
                put(AppMetadataKeys.spaceId, 1197000001L)
                put(AppMetadataKeys.optOutTargeting, false)
                put(AppMetadataKeys.delayFlush, false)
                put(AppMetadataKeys.flavor, YSNSnoopy.YSNFlavor.PRODUCTION)
                put(AppMetadataKeys.environment, YSNSnoopy.YSNEnvironment.PRODUCTION)
                put(AppMetadataKeys.logLevel, YSNSnoopy.YSNLogLevel.YSNLogLevelNone)
                put(AppMetadataKeys.location, false)
            })
            // The remote config's start, deferred after the analytics', makes the B cookie
            // provider's first fetch, whose cookie releases the tracker.
            BCookieProviderFactory.getInstance(application).fetchCookieWithPreference(null)

            AnalyticsKt.logEvent(
                "stream_section_tap",
                Config.EventType.STANDARD,
                Config.EventTrigger.TAP,
                EventProperties(0).apply {
                    setOptedOut(true)
                    put(AnalyticsKeys.reasonCode, Config.ReasonCode.USER_ANALYTICS)
                    put(AnalyticsKeys.spaceId, 0L)
                    setLabels(mapOf("sec" to "events"))
                }
            )
            Yi13nImpl.getInstance()!!.flushDeferredQueue()

            // The main looper keeps running while the upload is awaited: the privacy SDK that the
            // B cookie provider starts waits for its consent platform's callback there.
            val deadline = System.currentTimeMillis() + 30_000
            var tap: JSONObject? = null
            while (tap == null) {
                assertTrue("the logged event reached no upload", System.currentTimeMillis() < deadline)
                shadowOf(Looper.getMainLooper()).idle()
                val body = bodies.poll(100, TimeUnit.MILLISECONDS) ?: continue
                tap = events(body).firstOrNull { it.getJSONObject("pp").optString("_E") == "stream_section_tap" }
            }
            val pp = tap.getJSONObject("pp")
            assertEquals("events", pp.getString("sec"))
            assertEquals("tap", pp.getString("etrg"))
            assertEquals(1197000001L, tap.getLong("s"))
        } finally {
            server.stop(0)
        }
    }
}
