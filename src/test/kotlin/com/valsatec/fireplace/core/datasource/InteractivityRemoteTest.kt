/*
 * Runs InteractivityRemote against a JDK HttpServer on a random loopback port that answers three
 * routes. The experience path returns the mutable status and poll body, the crumb path returns a
 * fixed crumb, and any other path returns a fixed results answer. Analytics events go to a sink
 * that records each event's value with its error description, or with its type when there is none.
 * The tests check the parsed poll and its vote total, then the error states for invalid data, a
 * failing status and an empty answer.
 */
package com.valsatec.fireplace.core.datasource

import android.app.Application
import android.content.Context
import android.content.Intent
import com.quatador.mobile.analytics.Config as EventConfig
import com.sun.net.httpserver.HttpServer
import com.valsatec.fireplace.core.config.FireplaceEnvironment
import com.valsatec.fireplace.core.datamodel.DataFetchState
import com.valsatec.fireplace.core.interfaces.CookieRefreshCallback
import com.valsatec.fireplace.core.interfaces.ICookieProvider
import com.valsatec.fireplace.core.remote.RemoteApiProvider
import com.valsatec.fireplace.core.tracking.FireplaceAnalytics
import com.valsatec.fireplace.core.tracking.interfaces.AnalyticsEventSink
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class InteractivityRemoteTest {
    private val events = mutableListOf<String>()
    private var status = 200
    private var poll = """{"experienceId":"e1","title":"Weather","experienceData":{"items":[{"itemId":"i1","type":"POLL",
        "displayItem":{"text":"Rain today?"},"selectableItems":[{"selectableItemId":"y","text":"Yes"},{"selectableItemId":"n","text":"No"}]}]}}"""
    /**
     * Port 0 lets the OS pick a free port; each test instance gets its own server, which is
     * stopped after the test.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            val path = exchange.requestURI.path
            val (code, body) = when {
                path.startsWith("/v1/user/interactiveExperience/") -> status to poll
                path == "/v1/user/crumb" -> 200 to "crumb"
                else -> 200 to """{"i1":{"selectionCounts":{"y":3,"n":5},"userSelections":["n"]}}"""
            }
            val bytes = body.toByteArray()
            // With this server, a length of -1 means no body while 0 would mean a chunked one, so
            // the empty 204 answer needs -1.
            exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        start()
    }

    // InteractivityRemote holds its cookie provider weakly, as the app's own provider outlives it.
    private val cookieProvider = object : ICookieProvider {
        override fun refreshCookies(callback: CookieRefreshCallback) {}
        override fun getCookies() = "session=1"
        override fun loginIntent(context: Context) = Intent()
    }

    /**
     * The base URL points at the local server, so every request stays on loopback.
     */
    private val remote = InteractivityRemote(
        cookieProvider,
        RemoteApiProvider("http://127.0.0.1:${server.address.port}/"),
        FireplaceAnalytics(object : AnalyticsEventSink {
            override fun track(event: FireplaceAnalytics.FlurryEvents, trigger: EventConfig.EventTrigger, type: EventConfig.EventType,
                               userInteraction: Boolean, attributes: HashMap<String, String?>, customParams: HashMap<String, String>?) {
                // Falls back to the event type when the event carries no error_desc.
                events += "${event.value} ${attributes["error_desc"] ?: type}"
            }
        }),
        FireplaceEnvironment.PROD)

    @After
    fun stopServer() = server.stop(0)

    @Test
    fun aValidPollComesWithEachOptionsVotesAndTheUsersPick() = runBlocking {
        val fetched = remote.getExperienceById("e1")
        assertEquals(DataFetchState.DONE, fetched.state)
        val item = fetched.interactivityResultsMap["i1"]!!
        assertEquals(hashMapOf("y" to 3, "n" to 5), item.optionsMap)
        assertEquals(listOf("n"), item.userSelections)
        // 8 is the sum of the counts 3 and 5 from the results answer; an empty experience id gives
        // 0.
        assertEquals(8L, remote.getInteractivityResultsTotalVotes("e1"))
        assertEquals(0L, remote.getInteractivityResultsTotalVotes(""))
    }

    @Test
    fun anInvalidPollOrAFailedCallEndsInAnError() = runBlocking {
        // Dropping the text of option n makes the poll invalid.
        poll = poll.replace("""{"selectableItemId":"n","text":"No"}""", """{"selectableItemId":"n"}""")
        val invalid = remote.getExperienceById("e1")
        assertEquals(DataFetchState.ERROR, invalid.state)
        assertEquals(601, invalid.error!!.errorCode)
        assertEquals("expr_invalid Invalid data", events.last())

        status = 500
        val failed = remote.getExperienceById("e1")
        assertEquals(DataFetchState.ERROR, failed.state)
        // A server failure surfaces its HTTP status as the error code.
        assertEquals(500, failed.error!!.errorCode)

        // An answer without a body ends in an error, not a crash.
        status = 204
        poll = ""
        assertEquals(DataFetchState.ERROR, remote.getExperienceById("e1").state)
    }
}
