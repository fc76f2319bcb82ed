/*
 * Checks the debug stats panel after showFullScreen. Clicking a section header toggles its
 * expanded text between VISIBLE and GONE. Ad event names appended to the session history are
 * checked against AdEventLog, and an event out of sequence gets a ForegroundColorSpan.
 * AdEventLog's queues are static, so @After clears them to keep tests from affecting each other.
 */
package com.valsatec.mobile.client.android.opss.ui

import android.app.Activity
import android.os.Looper
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.valsatec.mobile.client.android.opss.R
import com.valsatec.mobile.client.android.opss.util.AdEventLog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class DebugStatsViewTest {

    @After
    fun clearAdEventLog() {
        // Static queues outlive the test instance, so they are emptied after each test.
        AdEventLog.pendingEvents.clear()
        AdEventLog.expectedEvents.clear()
    }

    @Test
    fun theShownPanelTogglesItsSectionsAndMarksAdEventsOutOfOrder() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val panel = DebugStatsView(activity)
        panel.showFullScreen()
        // Runs the posted show work before isFullScreenShowing is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(panel.isFullScreenShowing())

        val section = panel.findViewById<View>(R.id.player_config)
        val text = section.findViewById<TextView>(R.id.expanded_text)
        assertEquals("Player config", section.findViewById<TextView>(R.id.title).text.toString())
        // The first click expands the section and the second collapses it again.
        section.performClick()
        assertEquals(View.VISIBLE, text.visibility)
        section.performClick()
        assertEquals(View.GONE, text.visibility)

        // The test expects "ad_oppty" to be accepted, leaving "ad_call" as the next pending event,
        // so "ad_view" arrives out of order. It should be the only colored span, while ad_call
        // stays at the head of the queue.
        panel.appendAdSessionText("ad_oppty")
        panel.appendAdSessionText("ad_view")
        val history = panel.findViewById<View>(R.id.ad_session_config).findViewById<TextView>(R.id.expanded_text)
        val red = (history.text as Spanned).getSpans(0, history.length(), ForegroundColorSpan::class.java)
        assertEquals(1, red.size)
        assertEquals("ad_view", history.text.subSequence((history.text as Spanned).getSpanStart(red[0]),
            (history.text as Spanned).getSpanEnd(red[0])).toString())
        assertEquals("ad_call", AdEventLog.pendingEvents.peek())
    }
}
