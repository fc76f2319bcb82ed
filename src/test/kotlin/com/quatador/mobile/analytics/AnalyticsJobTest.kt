package com.quatador.mobile.analytics

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.valsatec.article.ui.view.authwebview.AuthenticatedWebViewActivity
import com.yahoo.android.cards.util.CardTracker
import com.yahoo.mobile.client.android.yahoo.ProgramTestRunner
import com.yahoo.uda.yi13n.impl.Yi13nImpl
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import servers.LocalServers
import vendor.analytics.sdk.core.AnalyticsSession

@RunWith(ProgramTestRunner::class)
class AnalyticsJobTest {

    /** The tracker's events that reached the collector: the events "r" of each batch it received. */
    private fun collected(): List<JSONObject> {
        val file = File(LocalServers.dataDir, "analytics/tracker.jsonl")
        if (!file.isFile) return emptyList()
        return file.readLines().flatMap { line ->
            val r = JSONObject(line).getJSONArray("r")
            (0 until r.length()).map { r.getJSONObject(it) }
        }
    }

    /** Waits up to 30 s for [found], letting the main looper run what the SDKs post to it. */
    private fun <T> await(found: () -> T?): T? {
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            found()?.let { return it }
            Thread.sleep(100)
        }
        return null
    }

    @Test
    fun eventsThatTheStartAndTheAppLogReachTheCollector() {
        // The analytics start once a process: their start events are this process's first start's.
        val processStart = java.lang.management.ManagementFactory.getRuntimeMXBean().startTime / 1000
        // The start's analytics builder (AppInitializer kind 0) starts the analytics.
        assertTrue("analytics never started", await { AnalyticsManager.Companion.initialized.takeIf { it } } == true)
        val section = "events-${System.nanoTime()}"
        AnalyticsKt.logEvent(
            "stream_section_tap",
            Config.EventType.STANDARD,
            Config.EventTrigger.TAP,
            EventProperties(0).apply {
                setOptedOut(true)
                put(AnalyticsKeys.reasonCode, Config.ReasonCode.USER_ANALYTICS)
                put(AnalyticsKeys.spaceId, 0L)
                setLabels(mapOf("sec" to section))
            }
        )
        // What the app leaving does: the buffered events are written, then uploaded. The event
        // reaches the tracker from the analytics SDK's own thread, so a flush may come before it:
        // the app leaving is repeated until the event has been uploaded.
        val tap = await {
            Yi13nImpl.getInstance()!!.flushDeferredQueue()
            collected().firstOrNull { it.getJSONObject("pp").optString("sec") == section }
        }
        assertTrue("the logged event reached no collector", tap != null)
        assertEquals("tap", tap!!.getJSONObject("pp").getString("etrg"))
        assertEquals("ev", tap.getString("t"))
        assertTrue("the start's events reached no collector",
            collected().any { it.getJSONObject("pp").optString("_E") == "APP_START" && it.getLong("_ts") >= processStart })
    }

    @Test
    fun theStartStartsTheSdkThatOathAnalyticsLogsThrough() {
        assertTrue("analytics never started", await { AnalyticsManager.Companion.initialized.takeIf { it } } == true)
        val sign = "sign-${System.nanoTime()}"
        CardTracker.trackHoroscopeChange(2, sign)
        val changed = AnalyticsSession.getInstance().events.filter { it["event"] == "cards_horoscope_changed" && it["sign"] == sign }
        assertEquals(1, changed.size)
        assertEquals(2, changed.single()["card_position"])
    }

    @Test
    fun theSignedInWebPageSendsItsScreenEventOnceWhenItOpens() {
        assertTrue("analytics never started", await { AnalyticsManager.Companion.initialized.takeIf { it } } == true)
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Without extras the page opens with nothing to load and no event to send.
        Robolectric.buildActivity(AuthenticatedWebViewActivity::class.java, Intent(app, AuthenticatedWebViewActivity::class.java)).setup()
        val uuid = "uuid-${System.nanoTime()}"
        Robolectric.buildActivity(AuthenticatedWebViewActivity::class.java, Intent(app, AuthenticatedWebViewActivity::class.java)
            .putExtra("url", "https://www.example.com/account").putExtra("page_title", "Account").putExtra("article_uuid", uuid)).setup()
        fun screens() = collected().filter { it.getJSONObject("pp").optString("_E") == "awv_screen" && it.getJSONObject("pp").optString("pstaid") == uuid }
        val screen = await {
            Yi13nImpl.getInstance()!!.flushDeferredQueue()
            screens().firstOrNull()
        }
        assertTrue("the screen event reached no collector", screen != null)
        assertEquals("https://www.example.com/account", screen!!.getJSONObject("pp").getString("_w"))
        assertEquals("screenview", screen.getJSONObject("pp").getString("etrg"))
        assertEquals(1, screens().size)
    }
}
