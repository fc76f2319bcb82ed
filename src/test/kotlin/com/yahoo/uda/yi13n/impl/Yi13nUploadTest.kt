package com.yahoo.uda.yi13n.impl

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.yahoo.data.bcookieprovider.BCookieProviderFactory
import com.yahoo.data.bcookieprovider.com.yahoo.data.bcookieprovider.impl.ActorTask
import com.yahoo.uda.yi13n.CleanEvent
import java.io.File
import java.net.ServerSocket
import java.util.Properties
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
import org.robolectric.shadows.ShadowLog
import servers.LocalServers

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class Yi13nUploadTest {

    /** The B-cookie provider's first fetch (the remote config's start makes it) releases the tracker. */
    @Before
    fun startProviders() {
        LocalServers.start()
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

    /** The tracker's events that reached the collector: the events "r" of each batch it received. */
    private fun collected(): List<JSONObject> {
        val file = File(LocalServers.dataDir, "analytics/tracker.jsonl")
        if (!file.isFile) return emptyList()
        return file.readLines().flatMap { line ->
            val r = JSONObject(line).getJSONArray("r")
            (0 until r.length()).map { r.getJSONObject(it) }
        }
    }

    /** The process's tracker, made with [config]; it uploads to the collector unless the config names another URL. */
    private fun tracker(config: Properties = Properties()): Yi13nImpl {
        Yi13nImpl.instance = null
        config.setProperty("appspid", "1197000001")
        if (config.getProperty(ActorTask.UPLOAD_URL) == null) {
            config.setProperty(ActorTask.UPLOAD_URL, System.getProperty("servers.analytics.url"))
        }
        return Yi13nImpl.getConfiguredDefault(ApplicationProvider.getApplicationContext(), config)
    }

    /** The collected events named [name], once [count] of them came. */
    private fun uploaded(name: String, count: Int): List<JSONObject> {
        val found = await { collected().filter { it.getJSONObject("pp").optString("_E") == name }.takeIf { it.size >= count } }
        assertNotNull("no upload of $name reached the collector", found)
        return found!!
    }

    @Test
    fun loggedEventsAreBatchedToDiskAndUploadedToTheConfiguredEndpoint() {
        val tracker = tracker()
        val name = "article_view_${System.nanoTime()}"
        for (story in listOf("a", "b", "c")) {
            tracker.logEvent(name, CleanEvent(15).apply { k2(story, "pt") })
        }
        tracker.flushDeferredQueue()

        // Three buffered events trigger a write to disk; the flush writes the rest.
        val views = uploaded(name, 3)
        assertEquals(listOf("a", "b", "c"), views.map { it.getJSONObject("pp").getString("pt") }.sorted())
        assertEquals("ev", views[0].getString("t"))
        assertEquals(1197000001L, views[0].getLong("s"))
    }

    @Test
    fun aBatchThatFailsToUploadIsSentAgainWithTheNextOne() {
        // Nothing listens on a port just closed: the first upload fails.
        val closed = ServerSocket(0).use { it.localPort }
        val config = Properties().apply { setProperty(ActorTask.UPLOAD_URL, "http://127.0.0.1:$closed/track") }
        val tracker = tracker(config)
        val first = "first_${System.nanoTime()}"
        tracker.logEvent(first, CleanEvent(15))
        tracker.flushDeferredQueue()
        assertNotNull("no upload was tried",
            await { ShadowLog.getLogsForTag("Uploader").firstOrNull { it.msg.endsWith("ended with -1") } })

        // The refused file waits; once the collector is reachable, the next file's arrival sends both.
        config.setProperty(ActorTask.UPLOAD_URL, System.getProperty("servers.analytics.url"))
        val second = "second_${System.nanoTime()}"
        tracker.logEvent(second, CleanEvent(15))
        tracker.flushDeferredQueue()
        uploaded(second, 1)
        uploaded(first, 1)
    }

    @Test
    fun aTrafficSourceSetOnTheTrackerGoesWithEachLaterEvent() {
        val tracker = tracker()
        assertTrue("the tracker never got ready", await { if (tracker.deferred) null else true } == true)
        tracker.submit(BpUpdateTask(tracker, "push", 0))
        val opened = "opened_${System.nanoTime()}"
        tracker.logEvent(opened, CleanEvent(15))
        tracker.flushDeferredQueue()
        assertEquals("push", uploaded(opened, 1)[0].getJSONObject("pp").getString("tsrc"))
    }
}
