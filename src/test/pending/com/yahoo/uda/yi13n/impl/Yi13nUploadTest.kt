package com.yahoo.uda.yi13n.impl

import android.app.Application
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.ActorTask
import com.yahoo.uda.yi13n.CleanEvent
import java.io.ByteArrayInputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Properties
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// MainApplication is not in the build yet (left-out.txt): a plain Application hosts the tracker.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class Yi13nUploadTest {

    /** The events of one upload: the form body's gzipped, Base64-encoded batch ("r"). */
    private fun events(body: String): List<JSONObject> {
        val query = URLDecoder.decode(body.substringAfter("q="), "UTF-8")
        val batch = Base64.decode(query.substringAfter("VALUES ('").substringBeforeLast("')"), Base64.DEFAULT)
        val json = JSONObject(GZIPInputStream(ByteArrayInputStream(batch)).readBytes().toString(Charsets.UTF_8))
        val r = json.getJSONArray("r")
        return (0 until r.length()).map { r.getJSONObject(it) }
    }

    @Test
    fun loggedEventsAreBatchedToDiskAndUploadedToTheConfiguredEndpoint() {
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
            val config = Properties().apply {
                setProperty("appspid", "1197000001")
                setProperty(ActorTask.UPLOAD_URL, "http://127.0.0.1:${server.address.port}/track")
            }
            val tracker = Yi13nImpl.getConfiguredDefault(ApplicationProvider.getApplicationContext(), config)
            for (story in listOf("a", "b", "c")) {
                tracker.logEvent("article_view", CleanEvent(15).apply { k2(story, "pt") })
            }
            tracker.flushDeferredQueue()

            // Three buffered events trigger a write to disk; the flush writes the rest.
            val views = mutableListOf<JSONObject>()
            while (views.size < 3) {
                val body = bodies.poll(30, TimeUnit.SECONDS)
                assertNotNull("no upload reached the endpoint", body)
                views += events(body!!).filter { it.getJSONObject("pp").optString("_E") == "article_view" }
            }
            assertEquals(listOf("a", "b", "c"), views.map { it.getJSONObject("pp").getString("pt") }.sorted())
            assertEquals("ev", views[0].getString("t"))
            assertEquals(1197000001L, views[0].getLong("s"))
        } finally {
            server.stop(0)
        }
    }
}
