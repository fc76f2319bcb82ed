/*
 * Robolectric tests of two stream views. StorylineSlideshowView must turn storylines that were set
 * right after construction, before the view is attached to a window, into its pager slides, with
 * one TextView page per storyline. StreamHeaderView's empty saved-stories section must show again
 * after being hidden, including after a theme change, with its header and help texts from string
 * resources.
 */
package com.yahoo.doubleplay.view.stream

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.ViewPager
import com.yahoo.doubleplay.R
import com.yahoo.doubleplay.model.content.Storyline
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StreamViewsTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun storylinesSetRightAfterConstructionAreThePagerSlides() {
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val view = StorylineSlideshowView(controller.get())
        // The storylines are set before the view is attached to the window, which is the order
        // this test covers.
        view.setStorylines(listOf(Storyline("1", "Election night", false), Storyline("2", "Storm season", true)))
        controller.get().setContentView(view)
        // Drains the main looper so that posted adapter and layout work runs before the pager is
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        val pager = view.findViewById<ViewPager>(R.id.slide_show_view_pager)
        assertEquals(2, pager.adapter!!.count)
        // The first pager child is a TextView showing the first storyline's title.
        assertEquals("Election night", (pager.getChildAt(0) as TextView).text.toString())
        // Takes the activity through pause, stop and destroy so it does not outlive the test.
        controller.pause().stop().destroy()
    }

    @Test
    fun theEmptySavedStoriesHeaderShowsAgainAfterBeingHidden() {
        val view = StreamHeaderView(app)
        val container = view.findViewById<View>(R.id.no_saved_stories_container)
        view.showEmptyState()
        // Hiding the section makes it GONE, which is the state it must come back from.
        view.hideEmptyState()
        assertEquals(View.GONE, container.visibility)

        view.showEmptyState()
        // Applying the theme after showing must keep the section visible.
        view.applyTheme()
        assertEquals(View.VISIBLE, container.visibility)
        val header = view.findViewById<TextView>(R.id.no_saved_stories_header)
        assertEquals(app.getString(R.string.dpsdk_no_saved_stories), header.text.toString())
        assertEquals(app.getString(R.string.dpsdk_tap_to_share),
            view.findViewById<TextView>(R.id.no_saved_stories_help_label_2).text.toString())
    }
}
