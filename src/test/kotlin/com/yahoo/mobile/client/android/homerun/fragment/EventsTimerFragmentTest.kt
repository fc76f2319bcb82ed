/*
 * Tests the countdown fragment inside a minimal FragmentActivity host that answers
 * EventsTitleListener with the event time as a string of epoch milliseconds. open sets that time
 * before it adds the fragment with commitNow and idles the looper, and the local counter hidden
 * records each call of the fragment's timer listener. The first host shows a countdown; the second
 * has an event already past.
 */
package com.yahoo.mobile.client.android.homerun.fragment

import android.app.Application
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.widget.TextView
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ActivityController

/** A host that gives the event's time, as the events screens would. */
class EventHost : FragmentActivity(), EventsTitleListener {
    /**
     * The event time in epoch milliseconds, as a string; it must be set before the fragment is
     * added.
     */
    var time = ""
    override fun getEventTime() = time
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventsTimerFragmentTest {

    @Test
    fun theCountdownShowsTheTimeLeftWithItsMinuteOfGraceAndAPastEventHidesTheHeader() {
        var hidden = 0
        fun open(eventTime: Long): Pair<ActivityController<EventHost>, EventsTimerFragment> {
            val controller = Robolectric.buildActivity(EventHost::class.java).setup()
            val host = controller.get()
            host.time = eventTime.toString()
            val fragment = EventsTimerFragment.newInstance()
            fragment.setTimerListener { hidden++ }
            host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
            shadowOf(Looper.getMainLooper()).idle()
            return controller to fragment
        }
        // 2 days, 3 hours and 4 minutes is 3064 minutes, or 183,840,000 ms, plus 30 s. The screen
        // shows 2, 03 and 05, one minute above the four whole minutes left.
        val (host, fragment) = open(System.currentTimeMillis() + ((2 * 24 + 3) * 60 + 4) * 60000L + 30000)
        val view = fragment.view!!
        val shown = listOf(R.id.DaysCountDownTimer, R.id.HourCountDownTimer, R.id.MinuteCountDownTimer)
            .map { view.findViewById<TextView>(it).text.toString() }
        assertEquals(listOf("2", "03", "05"), shown)
        assertEquals(0, hidden)
        // The first host is destroyed before the second opens, so only the second fragment can
        // call the listener during the past-event check.
        host.pause().stop().destroy()

        // An event two minutes past calls the listener once, which raises hidden from 0 to 1.
        val (past, _) = open(System.currentTimeMillis() - 120000)
        assertEquals(1, hidden)
        past.pause().stop().destroy()
    }
}
