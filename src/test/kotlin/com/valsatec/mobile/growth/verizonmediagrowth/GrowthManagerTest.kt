/*
 * Tests GrowthManager and its helpers. initWithConfig fetches a profile JSON from a local server
 * with the provider's cookie, then exposes the namespace features, subscriptions and flaots parsed
 * from it. refresh must fail without a cookie provider, the scheduler must keep going after a left
 * activity stops, RateLimiter must count calls per window, and Parser must keep JSON values.
 * Listener records callbacks as strings, so one list checks both which callbacks fired and their
 * order. waitFor polls because the fetch runs off the main thread and reports through the main
 * looper.
 */
package com.valsatec.mobile.growth.verizonmediagrowth

import android.app.Activity
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.sun.net.httpserver.HttpServer
import com.valsatec.mobile.growth.verizonmediagrowth.client.RateLimiter
import com.valsatec.mobile.growth.verizonmediagrowth.config.GrowthConfig
import com.valsatec.mobile.growth.verizonmediagrowth.config.Parser
import com.valsatec.mobile.growth.verizonmediagrowth.interfaces.IAuthCookieProvider
import com.valsatec.mobile.growth.verizonmediagrowth.scheduler.GrowthScheduler
import com.valsatec.mobile.growth.verizonmediagrowth.status.NameSpaceError
import java.net.InetSocketAddress
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class GrowthManagerTest {
    /**
     * Feature values are strings, "true" and "3", plus one JSON array. The tests expect getBoolean
     * and getInt to convert the strings, and Parser to keep the array as a JSONArray.
     */
    private val profile = """{"namespaces":{"news":{"platform":"android","features":{"adLite":"true","limit":"3",
        "flaots":[{"type":"sub","id":"f1","metrics":{"active_7d":"5"}}]}}},
        "subscriptions":[{"sku":"s1","businessUnit":"news","description":"d"}],
        "tastemakers":[{"sku":"t1","businessUnit":"news","name":"n","maxCount":2}]}"""

    /**
     * One object serves as both listeners, so init and refresh append to the same list; events[1]
     * is therefore the refresh outcome.
     */
    private class Listener : GrowthManager.INameSpaceListener, GrowthManager.IRefreshListener {
        val events = mutableListOf<String>()
        override fun onNameSpaceFetched() { events += "fetched" }
        override fun onNameSpaceError(error: NameSpaceError) { events += "error ${error.type}" }
        override fun onRefreshNameSpaceComplete() { events += "refreshed" }
        override fun onRefreshNameSpaceError(error: NameSpaceError) { events += "refresh error ${error.type}" }
    }

    /**
     * Waits up to 10 s of real time and returns quietly on timeout, leaving the assertions that
     * follow to show what arrived.
     */
    private fun waitFor(listener: Listener, count: Int) {
        val end = System.currentTimeMillis() + 10_000
        while (listener.events.size < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun initWithConfigFetchesTheProfileWithTheUsersCookiesThenRefreshNeedsThem() {
        val cookies = mutableListOf<String?>()
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // Records each request's Cookie header, so the list size also counts requests.
            createContext("/profile") { exchange ->
                cookies += exchange.requestHeaders.getFirst("Cookie")
                val body = profile.toByteArray()
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        try {
            // The local server speaks plain HTTP, so SSL pinning and its provider are turned off.
            val config = GrowthConfig.Builder()
                .applicationContext(ApplicationProvider.getApplicationContext())
                .nameSpace("news").appVersion("1.0")
                .apiUrl("http://127.0.0.1:${server.address.port}/profile")
                .enableSSLPinning(false).initSSLPinningProvider(false)
                .build()
            val listener = Listener()
            GrowthManager.initWithConfig(config, object : IAuthCookieProvider {
                override fun getAuthCookies() = "Y=v=1"
            }, listener)
            waitFor(listener, 1)

            assertEquals(listOf("fetched"), listener.events)
            // Exactly one request was made, and it carried the provider's cookie string unchanged.
            assertEquals(listOf<String?>("Y=v=1"), cookies)
            val nameSpace = GrowthManager.getNameSpaceConfig()
            assertTrue(nameSpace.getBoolean("adLite", false))
            assertEquals(3, nameSpace.getInt("limit", 0))
            // An absent key returns the given default, 7.
            assertEquals(7, nameSpace.getInt("missing", 7))
            assertEquals("s1", GrowthManager.getSubscriptionsConfig().subscriptionStore!!.subscriptions.single().sku)
            assertEquals("f1", GrowthManager.getFlaotConfig().flaotStore!!.getFlaots().single().id)

            // Without a cookie provider the refresh is refused before any request.
            GrowthManager.unRegisterAuthCookieProvider()
            GrowthManager.refresh(listener)
            waitFor(listener, 2)
            assertEquals("refresh error NO_COOKIES_ERROR", listener.events[1])
            // Still one recorded request: the refused refresh made no call to the server.
            assertEquals(1, cookies.size)
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun scheduledUpdatesGoOnWhileTheActivityThatWasLeftStops() {
        var ticks = 0
        // Uses a default-built config; only the listener's tick count matters here.
        GrowthScheduler.init(GrowthConfig.Builder().build(), object : GrowthScheduler.IScheduleListener {
            override fun onScheduled() { ticks++ }
        })
        // The activities are built but not created; only their references reach the lifecycle
        // callbacks.
        val first = Robolectric.buildActivity(Activity::class.java).get()
        val second = Robolectric.buildActivity(Activity::class.java).get()
        // The first activity opens the second; Android stops the first after the second resumed.
        GrowthManager.onActivityResumed(first)
        GrowthManager.onActivityPaused(first)
        GrowthManager.onActivityStarted(second)
        GrowthManager.onActivityResumed(second)
        GrowthManager.onActivityStopped(first)
        // Runs pending tasks at once. One tick shows that stopping the first activity did not
        // cancel updates while the second is resumed.
        GrowthScheduler.runScheduledTasks()
        assertEquals(1, ticks)
    }

    @Test
    fun rateLimiterRefusesCallsPastTheLimitOfAWindow() {
        // With maxCount 3 in a 60 s window, the first three calls return false (not limited) and
        // the fourth returns true. All four calls fall inside one window.
        val limiter = RateLimiter(timeout = 60_000, maxCount = 3)
        assertEquals(listOf(false, false, false, true), List(4) { limiter.rateLimitedWithIncrement() })
    }

    @Test
    fun parserKeepsJsonFeatureValuesAndRejectsText() {
        val parser = Parser(profile)
        // getValue throws if "news" is absent, so this also checks the namespace key was parsed.
        val features = parser.parse().getValue("news").features!!
        assertTrue(features["flaots"] is JSONArray)
        // maxCount 2 comes from the single tastemakers entry in the profile.
        assertEquals(2, parser.parseTastemakers().single().maxCount)
        // The constructor itself throws on text that is not JSON; runCatching turns that into a
        // failed Result.
        assertFalse(runCatching { Parser("not json") }.isSuccess)
    }
}
