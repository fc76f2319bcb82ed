/*
 * Tests the looping view pager with a four-page stub adapter wrapped in LoopingPagerAdapter.
 * realCurrentItem counts across the repeated cycles, while currentItem is the page within one
 * cycle, and the circle indicator marks that page. The second test attaches the pager to a live
 * activity and moves the main looper's clock by hand. It checks how often auto-scroll advances,
 * that a stop holds even after a tap, and that re-setting the adapter leaves nothing pending.
 */
package com.yahoo.doubleplay.explore.presentation.view.pager

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.PagerAdapter
import com.yahoo.doubleplay.DoublePlayResources
import com.yahoo.doubleplay.stream.presentation.view.adapter.LoopingPagerAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class ExploreLoopingPagerTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Stub adapter: each page is a bare View added to the container, matched to its key by
     * identity and removed on destroy.
     */
    private fun pager(pages: Int) = ExploreLoopingViewPager(context).apply {
        setAdapter(LoopingPagerAdapter(object : PagerAdapter() {
            override fun getCount() = pages
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                View(container.context).also { container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) =
                container.removeView(obj as View)
        }))
    }

    /**
     * Reads which drawable resource the i-th dot's background was created from.
     */
    private fun ExploreLoopingCircleIndicator.dot(i: Int) = shadowOf(getChildAt(i).background).createdFromResId

    @Test
    fun thePagerStartsMidLoopAndTheDotsFollowTheRealPage() {
        val pager = pager(4)
        // four pages repeat, and the pager starts 100 cycles in, on the first real page
        assertEquals(400, pager.realCurrentItem)
        // The page within the cycle is 400 mod 4 = 0.
        assertEquals(0, pager.currentItem)
        val dots = ExploreLoopingCircleIndicator(context).apply { setViewPager(pager) }
        // One dot per real page.
        assertEquals(4, dots.childCount)
        assertEquals(DoublePlayResources.DrawableIds.carousel_view_indicator_selected, dots.dot(0))

        // Real item 402 is page 402 mod 4 = 2, so dot 2 becomes the selected one and dot 0
        // unselected.
        pager.setCurrentItem(402, false)
        assertEquals(2, pager.currentItem)
        assertEquals(DoublePlayResources.DrawableIds.carousel_view_indicator_selected, dots.dot(2))
        assertEquals(DoublePlayResources.DrawableIds.carousel_view_indicator_unselected, dots.dot(0))

        // With 10 back cycles of 4 pages the base is 40; an offset of 7 gives real item 47, which
        // is page 47 mod 4 = 3.
        pager.setNumBackCyclesAllowed(10)
        pager.setCurrentItemWithOffset(7)
        assertEquals(47, pager.realCurrentItem)
        assertEquals(3, pager.currentItem)
    }

    @Test
    fun aStoppedAutoScrollStaysStopped() {
        val pager = pager(4)
        // The pager is put in a set-up activity's content before auto-scroll starts.
        Robolectric.buildActivity(Activity::class.java).setup().get().setContentView(pager)
        // Sends a touch at (0, 0) with the given action.
        fun touch(action: Int) = pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0f, 0f, 0))
        fun pageAfterFiveSeconds(): Int {
            // Advances the paused main looper five seconds, running every task due in that time,
            // then reads the real item.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
            return pager.realCurrentItem
        }

        // Auto-scroll moves on a page every four seconds; a tap after a stop does not restart it.
        pager.startAutoScroll()
        // Five seconds hold one four-second step, so 400 becomes 401.
        assertEquals(401, pageAfterFiveSeconds())
        touch(MotionEvent.ACTION_DOWN)
        touch(MotionEvent.ACTION_UP)
        pager.stopAutoScroll()
        touch(MotionEvent.ACTION_DOWN)
        touch(MotionEvent.ACTION_UP)
        assertEquals(401, pageAfterFiveSeconds())

        // A new adapter leaves no step pending that a stop would miss.
        pager.startAutoScroll()
        // Setting the same adapter again puts the pager back on 400, and after stopping, five
        // seconds pass with no step.
        pager.setAdapter(pager.adapter)
        pager.stopAutoScroll()
        assertEquals(400, pageAfterFiveSeconds())
    }
}
