/*
 * Robolectric tests that drive a rotating top-comment view and a video watch pager through bind
 * calls and the paused main looper's clock. Each test inflates a layout into a plain Activity,
 * binds stream items, then idles or advances the main looper so posted work runs. It then reads
 * back visible text, view visibility or the pager adapter's page count. In the top-comment test
 * the order of binds matters, because each later bind is expected to restart what is shown. The
 * watch tests check page counts after binds with and without videos, including a bind that lands
 * while the pager is still scrolling.
 */
package com.yahoo.doubleplay.stream.presentation.view

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.yahoo.doubleplay.stream.presentation.adapter.StreamItems
import com.yahoo.doubleplay.stream.presentation.adapter.TopCommentDelegate
import com.yahoo.doubleplay.stream.presentation.model.Author
import com.yahoo.doubleplay.stream.presentation.model.Comment
import com.yahoo.doubleplay.stream.presentation.view.pager.NestableViewPager
import com.yahoo.mobile.client.android.yahoo.R
import internal.news.core.presentation.stream.items.VideoWatchItem
import internal.news.core.presentation.stream.model.ContentItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class TopCommentAndWatchViewsTest {

    /**
     * Builds an anonymous TopCommentItem from (name, text) pairs. Each author id is "a-" plus the
     * name and the other author fields are empty. The post uuid is fixed at "post-1", which the
     * click assertion later expects.
     */
    private fun topComments(vararg comments: Pair<String, String>) = object : StreamItems.TopCommentItem {
        override fun getComments() = comments.map { Comment(Author("a-${it.first}", it.first, "", ""), it.second) }
        override fun getPostUuid() = "post-1"
    }

    @Test
    fun topCommentsTakeTurnsEveryFiveSecondsAcrossTheTwoPairsAndATapOpensThePost() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = LayoutInflater.from(activity).inflate(R.layout.top_comment_view, null) as DefaultTopCommentView
        activity.setContentView(view)
        val primary = view.findViewById<TextView>(R.id.top_comment_text_view1)
        val secondary = view.findViewById<TextView>(R.id.top_comment_text_view2)
        val looper = shadowOf(Looper.getMainLooper())
        // Lists the text of whichever of the two text views is visible, so each assert checks both
        // which view shows and what it shows; the expected strings put the author name and the
        // comment text on separate lines.
        fun shown() = listOf(primary, secondary).filter { it.visibility == View.VISIBLE }.map { it.text.toString() }

        val opened = mutableListOf<String>()
        view.setActionHandler(TopCommentDelegate.ActionHandler { uuid, position -> opened += "$uuid $position" })
        // The 5 passed with the item is the position the action handler later receives on a tap,
        // asserted as "post-1 5".
        view.bind(topComments("Ann" to "First", "Bob" to "Second", "Cy" to "Third"), 5)
        assertEquals(listOf("Ann\nFirst"), shown())
        // 5600 ms is a little over the five-second turn in the test's name, so each idle steps
        // exactly one turn: after 5600, 11200 and 16800 ms the second, third and then first
        // comment are shown.
        looper.idleFor(5600, TimeUnit.MILLISECONDS)
        assertEquals(listOf("Bob\nSecond"), shown())
        looper.idleFor(5600, TimeUnit.MILLISECONDS)
        assertEquals(listOf("Cy\nThird"), shown())
        // The fourth turn wraps round to the first comment, in the second pair.
        looper.idleFor(5600, TimeUnit.MILLISECONDS)
        assertEquals(listOf("Ann\nFirst"), shown())
        // Clicking the view itself must reach the handler with the bound item's post uuid and
        // position.
        view.performClick()
        assertEquals(listOf("post-1 5"), opened)

        // A rebind starts again from its first comment; one comment does not turn.
        view.bind(topComments("Dee" to "Only"), 2)
        // 11 seconds spans two five-second turns; with a single comment the shown text must not
        // change.
        looper.idleFor(11, TimeUnit.SECONDS)
        assertEquals(listOf("Dee\nOnly"), shown())
        // An empty comment list hides the whole view as GONE, and the next non-empty bind makes it
        // VISIBLE again.
        view.bind(topComments(), 3)
        assertEquals(View.GONE, view.visibility)
        view.bind(topComments("Eve" to "Back"), 4)
        assertEquals(View.VISIBLE, view.visibility)
        activity.finish()
    }

    @Test
    fun theWatchPagerPagesTheVideosOfItsItemAndNoneWithoutThem() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = LayoutInflater.from(activity).inflate(R.layout.video_watch_view, null) as VideoWatchView
        val pager = view.findViewById<NestableViewPager>(R.id.watch_video_view_pager)
        // Builds a ContentItem and sets its content id and summary; the summary is what the first
        // page's title view shows later.
        fun video(id: String, summary: String) = ContentItem().apply { content.id = id; content.summary = summary }

        // A null video list still leaves the pager with an adapter, one that reports zero pages.
        view.bind(VideoWatchItem(null), StreamPosition(1))
        assertEquals(0, pager.adapter!!.count)
        view.bind(VideoWatchItem(listOf(video("v1", "Launch"), video("v2", "Landing"))), StreamPosition(1))
        // The view is attached and the looper idled only after the second bind, so the pager lays
        // out and creates its pages from the two-video list; child 0 is then the first page,
        // titled "Launch".
        activity.setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, pager.adapter!!.count)
        assertEquals("Launch", (pager.getChildAt(0) as WatchVideoItemView).titleView.text.toString())
        activity.finish()
    }

    @Test
    fun aWatchPagerThatLosesItsVideosWhileSettlingShowsNone() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = LayoutInflater.from(activity).inflate(R.layout.video_watch_view, null) as VideoWatchView
        val pager = view.findViewById<NestableViewPager>(R.id.watch_video_view_pager)
        view.bind(VideoWatchItem(listOf(ContentItem().apply { content.id = "v1" }, ContentItem().apply { content.id = "v2" })), StreamPosition(1))
        activity.setContentView(view)
        shadowOf(Looper.getMainLooper()).idle()

        // Passing true makes this an animated scroll towards page 1, so the following bind of a
        // null list lands while the pager is still settling.
        pager.setCurrentItem(1, true)
        view.bind(VideoWatchItem(null), StreamPosition(1))
        // Lets time pass on the clock the scroll reads. computeScroll then runs a scroll step
        // against an adapter that now has no pages; the test expects the count to be zero and the
        // step not to throw.
        SystemClock.sleep(50)
        pager.computeScroll()
        assertEquals(0, pager.adapter!!.count)
        activity.finish()
    }
}
