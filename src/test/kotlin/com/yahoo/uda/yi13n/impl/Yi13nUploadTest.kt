package com.yahoo.uda.yi13n.impl

import android.app.Application
import android.os.Looper
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import com.yahoo.data.bcookieprovider.BCookieProviderFactory
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.ActorTask
import com.yahoo.uda.yi13n.CleanEvent
import java.io.ByteArrayInputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Properties
import java.util.concurrent.LinkedBlockingQueue
import java.util.zip.GZIPInputStream
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class Yi13nUploadTest {

    /** The B-cookie provider's first fetch (the remote config's start makes it) releases the tracker. */
    @Before
    fun startProviders() {
        BCookieProviderFactory.getInstance(ApplicationProvider.getApplicationContext()).fetchCookieWithPreference(null)
    }

    /** Waits up to 30 s for [done], letting the main looper run what the SDKs post to it. */
    private fun <T> await(done: () -> T?): T? {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            done()?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    /** The events of one upload: the form body's gzipped, Base64-encoded batch ("r"). */
    private fun events(body: String): List<JSONObject> {
        val query = URLDecoder.decode(body.substringAfter("q="), "UTF-8")
        val batch = Base64.decode(query.substringAfter("VALUES ('").substringBeforeLast("')"), Base64.DEFAULT)
        val json = JSONObject(GZIPInputStream(ByteArrayInputStream(batch)).readBytes().toString(Charsets.UTF_8))
        val r = json.getJSONArray("r")
        return (0 until r.length()).map { r.getJSONObject(it) }
    }

    /** A local endpoint that answers each post with the next status (200 once they run out). */
    private fun endpoint(bodies: LinkedBlockingQueue<String>, vararg statuses: Int): HttpServer {
        val answers = LinkedBlockingQueue(statuses.toList())
        return HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/track") { exchange ->
                bodies.add(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
                exchange.sendResponseHeaders(answers.poll() ?: 200, -1)
                exchange.close()
            }
            start()
        }
    }

    private fun tracker(server: HttpServer): Yi13nImpl {
        Yi13nImpl.instance = null
        val config = Properties().apply {
            setProperty("appspid", "1197000001")
            setProperty(ActorTask.UPLOAD_URL, "http://127.0.0.1:${server.address.port}/track")
        }
        return Yi13nImpl.getConfiguredDefault(ApplicationProvider.getApplicationContext(), config)
    }

    /** The uploaded events named [name], read from the posts until [count] of them came. */
    private fun uploaded(bodies: LinkedBlockingQueue<String>, name: String, count: Int): List<JSONObject> {
        val found = mutableListOf<JSONObject>()
        while (found.size < count) {
            val body = await { bodies.poll() }
            assertNotNull("no upload reached the endpoint", body)
            found += events(body!!).filter { it.getJSONObject("pp").optString("_E") == name }
        }
        return found
    }

    @Test
    fun loggedEventsAreBatchedToDiskAndUploadedToTheConfiguredEndpoint() {
        val bodies = LinkedBlockingQueue<String>()
        val server = endpoint(bodies)
        try {
            val tracker = tracker(server)
            for (story in listOf("a", "b", "c")) {
                tracker.logEvent("article_view", CleanEvent(15).apply { k2(story, "pt") })
            }
            tracker.flushDeferredQueue()

            // Three buffered events trigger a write to disk; the flush writes the rest.
            val views = uploaded(bodies, "article_view", 3)
            assertEquals(listOf("a", "b", "c"), views.map { it.getJSONObject("pp").getString("pt") }.sorted())
            assertEquals("ev", views[0].getString("t"))
            assertEquals(1197000001L, views[0].getLong("s"))
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aBatchThatFailsToUploadIsSentAgainWithTheNextOne() {
        val bodies = LinkedBlockingQueue<String>()
        val server = endpoint(bodies, 503)
        try {
            val tracker = tracker(server)
            tracker.logEvent("first", CleanEvent(15))
            tracker.flushDeferredQueue()
            assertEquals(1, uploaded(bodies, "first", 1).size)

            // The refused file waits; the next file's arrival sends both.
            tracker.logEvent("second", CleanEvent(15))
            tracker.flushDeferredQueue()
            val again = mutableListOf<String>()
            while (!("first" in again && "second" in again)) {
                val body = await { bodies.poll() }
                assertNotNull("the refused batch was not sent again", body)
                again += events(body!!).map { it.getJSONObject("pp").optString("_E") }
            }
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun aTrafficSourceSetOnTheTrackerGoesWithEachLaterEvent() {
        val bodies = LinkedBlockingQueue<String>()
        val server = endpoint(bodies)
        try {
            val tracker = tracker(server)
            assertTrue("the tracker never got ready", await { if (tracker.deferred) null else true } == true)
            tracker.submit(BpUpdateTask(tracker, "push", 0))
            tracker.logEvent("opened", CleanEvent(15))
            tracker.flushDeferredQueue()
            assertEquals("push", uploaded(bodies, "opened", 1)[0].getJSONObject("pp").getString("tsrc"))
        } finally {
            server.stop(0)
        }
    }
}
