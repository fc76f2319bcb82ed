/*
 * Checks, under Robolectric, that the related-posts view lists two articles in its recycler list
 * and sets each row's visibility rules from whether the article has a summary. It also checks that
 * the view reports each bind and a single click to its action handler, tagged with the section it
 * was given, and that it hides itself when its posts are set to null. The computation scheduler is
 * swapped for a TestScheduler before the view is built, so time-based click handling only moves
 * when the test advances it, and the swap is undone in finally.
 */
package com.yahoo.doubleplay.consumption.presentation.view

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.shared.core.content.stream.action.handler.ActionHandler
import com.yahoo.doubleplay.inject.DependencyInjector
import com.yahoo.doubleplay.stream.presentation.model.Author
import com.yahoo.mobile.client.android.yahoo.R
import internal.news.core.presentation.stream.model.ArticleItem
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RelatedPostsViewTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Builds an ArticleItem published two hours back (2 * 3,600,000 ms) with one author named
     * "Writer <id>", which is what the second row's provider name is checked against.
     */
    private fun post(id: String, title: String, summary: String?) = ArticleItem().apply {
        content.id = id
        content.title = title
        content.summary = summary
        content.publishedTime = System.currentTimeMillis() - 2 * 3_600_000L
        content.authors.add(Author("a-$id", "Writer $id", null, null))
    }

    @Test
    fun theListShowsItsPostsWithTheirRulesReportsTapsOnceAndHidesWhenEmpty() {
        DependencyInjector.init(app)
        val scheduler = TestScheduler()
        // From here every computation-scheduler lookup returns the test scheduler, so nothing
        // timed on it fires until advanceTimeBy is called; it must be set before the view is
        // created.
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        try {
            val events = mutableListOf<String>()
            // The view is built in code inside an AppCompat light theme wrapper rather than
            // inflated from XML.
            val view = RelatedPostsView(ContextThemeWrapper(app, R.style.Theme_AppCompat_Light), null)
            // Called by hand because Android only calls onFinishInflate after XML inflation, and
            // this view was built in code.
            view.onFinishInflate()
            view.setSection("more")
            view.setActionHandler(object : ActionHandler {
                override fun onItemBound(id: String, position: Int, section: String?) { events += "bound $id $position $section" }
                override fun onPostClick(id: String, position: Int, section: String?) { events += "click $id $position $section" }
                override fun onPlayClick(id: String, position: Int) { events += "play $id $position" }
            })
            view.setPosts(listOf(post("p1", "Harbour reopens", "Ships return"), post("p2", "Rain due", null)))
            // Measuring at exactly 480 px wide, with up to 4000 px of height, and then laying out
            // makes the RecyclerView create its rows; before this, getChildAt finds no children.
            view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
            view.layout(0, 0, 480, view.measuredHeight)

            assertEquals(View.VISIBLE, view.visibility)
            val list = view.findViewById<RecyclerView>(R.id.related_posts_recycler_view)
            val first = list.getChildAt(0) as RelatedPostsItemView
            val second = list.getChildAt(1) as RelatedPostsItemView
            assertEquals("Harbour reopens", first.title.text.toString())
            assertEquals("Writer p2", second.providerName.text.toString())
            // A summary hides the time and shows the thumbnail card; without one the time shows.
            assertEquals(View.GONE, first.timestamp.visibility)
            assertEquals(View.VISIBLE, first.findViewById<View>(R.id.thumbnail_container).visibility)
            assertEquals(View.VISIBLE, second.timestamp.visibility)
            assertEquals(View.GONE, second.findViewById<View>(R.id.thumbnail_container).visibility)

            // Two quick clicks on the first row, then 600 ms of test time: the expected events
            // hold one click, so the second click is not reported.
            first.performClick()
            first.performClick()
            scheduler.advanceTimeBy(600, TimeUnit.MILLISECONDS)
            // Binds arrive in row order with their adapter position and the section "more" set
            // earlier.
            assertEquals(listOf("bound p1 0 more", "bound p2 1 more", "click p1 0 more"), events)

            // Null posts hide the whole view.
            view.setPosts(null)
            assertEquals(View.GONE, view.visibility)
        } finally {
            // Clears the scheduler handler so the test scheduler does not reach later tests.
            RxJavaPlugins.reset()
        }
    }
}
