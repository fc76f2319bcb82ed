/*
 * Runs the local events screen against the local test servers. Each test writes the events file
 * the service answers with, starts the activity and steps the main looper, measuring and laying
 * out the list until the expected rows appear. The tests cover a failed first load and its retry,
 * paging ten events at a time, a failed next page, opening an event's page and the screen shown
 * without a stored place. The events file is the state shared with the servers: it is rewritten
 * mid-test to switch between failing and succeeding answers.
 */
package com.yahoo.news.event.activity

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.doubleplay.local.search.view.LocationSearchActivity
import com.yahoo.doubleplay.location.store.LocationStoreItem
import com.yahoo.doubleplay.store.SharedStore
import com.yahoo.mobile.client.android.yahoo.R
import com.yahoo.news.common.view.ViewEventAdapter
import com.yahoo.news.common.viewmodel.EventStreamItemViewModel
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import servers.LocalServers
import java.io.File

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class LocalEventsActivityTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Written by the tests to decide the service's answer; text that is not JSON makes the request
     * fail.
     */
    private val events = File(LocalServers.dataDir, "events.json")

    @Before
    fun startServers() {
        LocalServers.start()
    }

    @After
    fun removeEvents() {
        // Deleted after each test, so a later test never sees a previous test's events.
        events.delete()
    }

    /**
     * One event as the service returns it, with id e<i>, title Concert <i>, venue Hall <i> and a
     * page link ending in e<i>. The woeid lets a test mix in events of another place.
     */
    private fun event(i: Int, woeid: String) =
        """{"id":"e$i","title":"Concert $i","venueName":"Hall $i","city":"Springfield","displayStartDate":"May $i",
           "eventUrl":{"source":"web","url":"https://events.example/e$i"},"woeid":"$woeid"}"""

    /**
     * Titles of the event rows in the adapter's current list; header, error and loading rows are
     * skipped, so only loaded events count.
     */
    private fun RecyclerView.events() =
        (adapter as ViewEventAdapter<*, *>).currentList.filterIsInstance<EventStreamItemViewModel>().map { it.streamItem.title }

    /**
     * Texts of the views with the given id among the laid-out children only, so it reflects what
     * is on screen rather than the whole list.
     */
    private fun RecyclerView.texts(id: Int) =
        (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    /**
     * Loading happens off the main thread, so this polls for up to 10 s. Each pass runs the main
     * looper's pending work and gives the list an exact 480 by 800 size with a layout pass,
     * because without one no child views would be bound for texts to read.
     */
    private fun waitFor(list: RecyclerView, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 480, 800)
            if (done()) return
            Thread.sleep(20)
        }
        // The failure message carries the titles loaded so far, which shows how far paging got.
        throw AssertionError("the list did not change in time: ${list.events()}")
    }

    @Test
    fun eventsAtTheStoredPlaceArePagedRetriedAfterAFailureAndOpenTheirPage() {
        // The stored place is the woeid every event below carries, except event 99.
        SharedStore(app).setLocation(LocationStoreItem(woeId = "2400001", cityName = "Springfield"))
        events.writeText("not json")
        val activity = Robolectric.buildActivity(LocalEventsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.stream_view)

        // The service fails: the error row offers a retry.
        waitFor(list) { list.texts(R.id.error_message).isNotEmpty() }
        assertEquals(listOf("Oops, something went wrong."), list.texts(R.id.error_message))
        // Builds "[e1,…,e12]", drops the closing bracket and appends event 99 of another place
        // plus "]". The answer thus holds thirteen events, of which the screen shows twelve.
        events.writeText((1..12).joinToString(",", "[", "]") { event(it, "2400001") }.dropLast(1) + "," + event(99, "1") + "]")
        // The error row is the first child, and its action button asks for the events again.
        list.getChildAt(0).findViewById<Button>(R.id.error_action).performClick()

        // The first page (ten events) and a loading footer; a scroll to the end loads the rest.
        waitFor(list) { list.events().size == 10 }
        assertEquals((1..10).map { "Concert $it" }, list.events())
        assertEquals("Concert 1", list.texts(R.id.event_title).first())
        assertEquals("Hall 1, Springfield", list.texts(R.id.event_venue).first())
        // Ten event rows plus two more rows.
        assertEquals(12, list.adapter!!.itemCount)
        // Scrolling well past the end reaches the last row, which asks for the next page.
        list.scrollBy(0, 5_000)
        waitFor(list) { list.events().size == 12 }
        assertEquals(12, list.adapter!!.itemCount)
        // Scrolling back to the top makes the first child Concert 1's row again, so the click
        // below hits it.
        list.scrollToPosition(0)
        waitFor(list) { list.texts(R.id.event_title).firstOrNull() == "Concert 1" }

        list.getChildAt(0).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The URL is the one in the event's eventUrl.
        assertEquals("https://events.example/e1", opened.dataString)
    }

    @Test
    fun aNextPageThatFailsKeepsTheEventsShownAndIsAskedForAgainOnTheNextScroll() {
        SharedStore(app).setLocation(LocationStoreItem(woeId = "2400001", cityName = "Springfield"))
        val twelve = (1..12).joinToString(",", "[", "]") { event(it, "2400001") }
        events.writeText(twelve)
        val activity = Robolectric.buildActivity(LocalEventsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.stream_view)
        // Ten of the twelve events are loaded; the other two remain for the next page.
        waitFor(list) { list.events().size == 10 }

        events.writeText("not json")
        // A reference to the current list; the failed page submits a new list, and the identity
        // check below detects it even though its events are unchanged.
        val shown = (list.adapter as ViewEventAdapter<*, *>).currentList
        list.scrollBy(0, 5_000)
        waitFor(list) { (list.adapter as ViewEventAdapter<*, *>).currentList !== shown }
        assertEquals((1..10).map { "Concert $it" }, list.events())
        assertEquals(12, list.adapter!!.itemCount)

        events.writeText(twelve)
        // Scrolling up and then back down hits the end again, which is what asks for the failed
        // page a second time.
        list.scrollBy(0, -5_000)
        list.scrollBy(0, 5_000)
        waitFor(list) { list.events().size == 12 }
    }

    @Test
    fun withNoStoredPlaceTheScreenSaysSoWithoutAskingTheServiceAndOffersThePlaceSearch() {
        val activity = Robolectric.buildActivity(LocalEventsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.stream_view)
        waitFor(list) { list.texts(R.id.error_message).isNotEmpty() }
        assertEquals(listOf("We couldn't detect your location."), list.texts(R.id.location_name))
        assertEquals(listOf("There are no events near you right now."), list.texts(R.id.error_message))
        assertTrue(list.events().isEmpty())
        // The header's button opens the place search for the local section.
        (0 until list.childCount).firstNotNullOf { list.getChildAt(it).findViewById<Button>(R.id.change_location_button) }.performClick()
        val search = shadowOf(activity).nextStartedActivity
        assertEquals(LocationSearchActivity::class.java.name, search.component?.className)
        assertEquals("Local", search.getStringExtra(LocationSearchActivity.sectionNameKey))
        assertEquals("minihome", search.getStringExtra(LocationSearchActivity.pageTypeKey))
    }
}
