/*
 * Drives the saved stories screen against LocalServers, fed through bookmarks.json. It covers
 * listing saved stories, opening one, loading again on a pull, and showing the error view when the
 * first load fails. waitFor pumps the main looper and forces a measure and layout of the window on
 * each pass, because RecyclerView makes its row views only during layout; otherwise childCount
 * would stay 0. The bookmarks file is deleted after each test.
 */
package com.yahoo.doubleplay.bookmark.view

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.doubleplay.consumption.presentation.view.activity.PostConsumptionActivity
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.After
import org.junit.Assert.assertEquals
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
class BookmarkActivityTest {
    private val bookmarks = File(LocalServers.dataDir, "bookmarks.json")

    @Before
    fun startServers() {
        LocalServers.start()
    }

    @After
    fun removeBookmarks() {
        bookmarks.delete()
    }

    private fun post(uuid: String, title: String) =
        """{"uuid": "$uuid", "title": "$title", "url": "https://news.example/$uuid.html", "provider": {"name": "Daily $uuid"}}"""

    /**
     * Reads titles only from rows that are laid out, skipping children without a title view, so it
     * shows what is on screen rather than the adapter's contents.
     */
    private fun RecyclerView.titles() =
        (0 until childCount).mapNotNull { getChildAt(it).findViewById<TextView>(R.id.history_item_title)?.text?.toString() }

    private fun waitFor(root: View, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // A fixed 480 by 800 size gives the list room to lay out its rows on each pass.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 480, 800)
            if (done()) return
            Thread.sleep(20)
        }
        // Unlike a quiet timeout, this waitFor fails the test itself when the screen doesn't
        // change within 10 seconds.
        throw AssertionError("the saved stories screen did not change in time")
    }

    private fun SwipeRefreshLayout.pull() {
        // Reads the private mListener field and calls onRefresh directly, the same callback a pull
        // gesture fires, without simulating touch; this depends on that field name in
        // SwipeRefreshLayout.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(this) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    @Test
    fun savedStoriesAreListedOpenTheirArticleAndLoadAgainOnAPull() {
        bookmarks.writeText("[" + post("s1", "Markets rally") + "," + post("s2", "Storm nears") + "]")
        val controller = Robolectric.buildActivity(BookmarkActivity::class.java).setup()
        val activity = controller.get()
        val list = activity.findViewById<RecyclerView>(R.id.bookmark_list)
        val root = activity.window.decorView

        waitFor(root) { list.titles().size == 2 }
        assertEquals(listOf("Markets rally", "Storm nears"), list.titles())
        assertEquals("Saved Stories", activity.findViewById<TextView>(R.id.toolbar_title).text.toString())

        list.getChildAt(1).performClick()
        // nextStartedActivity gives the intent the row click started.
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(PostConsumptionActivity::class.java.name, opened.component!!.className)
        assertEquals("https://news.example/s2.html",
            opened.getStringExtra("com.yahoo.mobile.client.android.yahoo.PostDetails.ARTICLE_EMBED_LINK_URL"))

        // A pull loads the saved stories again.
        bookmarks.writeText("[" + post("s3", "Rates hold") + "]")
        activity.findViewById<SwipeRefreshLayout>(R.id.bookmark_swipe_refresh).pull()
        waitFor(root) { list.titles() == listOf("Rates hold") }
        // After a successful reload the error view stays GONE.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.bookmark_error).visibility)
        // Takes the activity through the rest of its lifecycle so it is destroyed before the test
        // ends.
        controller.pause().stop().destroy()
    }

    @Test
    fun aFirstLoadThatFailsShowsTheError() {
        // Invalid JSON makes the first load fail.
        bookmarks.writeText("not json")
        val controller = Robolectric.buildActivity(BookmarkActivity::class.java).setup()
        val error = controller.get().findViewById<View>(R.id.bookmark_error)
        waitFor(controller.get().window.decorView) { error.visibility == View.VISIBLE }
        // While the error shows, the refresh layout with the list is hidden.
        assertEquals(View.GONE, controller.get().findViewById<View>(R.id.bookmark_swipe_refresh).visibility)
        controller.pause().stop().destroy()
    }
}
