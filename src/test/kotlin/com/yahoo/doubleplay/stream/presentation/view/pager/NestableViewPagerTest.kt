package com.yahoo.doubleplay.stream.presentation.view.pager

import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager.widget.PagerAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class NestableViewPagerTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /** A parent that records what the pager asks of it, in order. */
    private class Parent(context: Context) : FrameLayout(context) {
        val disallowed = ArrayList<Boolean>()
        override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
            disallowed += disallowIntercept
        }
    }

    private class Pages(private val pages: Int) : PagerAdapter() {
        override fun getCount() = pages
        override fun isViewFromObject(view: View, item: Any) = view === item
        override fun instantiateItem(container: ViewGroup, position: Int): Any =
            View(container.context).also { container.addView(it) }
        override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
    }

    private fun event(action: Int, x: Float, y: Float) = MotionEvent.obtain(0L, 0L, action, x, y, 0)

    /** The first answer the pager gives its parent on a drag from (100, 100) by (dx, dy). */
    private fun parentMayTakeOver(pager: NestableViewPager, parent: Parent, dx: Float, dy: Float): Boolean {
        pager.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 100f, 100f))
        // A press claims the gesture at once.
        assertEquals(true, parent.disallowed.first())
        parent.disallowed.clear()
        pager.onInterceptTouchEvent(event(MotionEvent.ACTION_MOVE, 100f + dx, 100f + dy))
        val answer = parent.disallowed.first()
        pager.onInterceptTouchEvent(event(MotionEvent.ACTION_UP, 100f + dx, 100f + dy))
        // Lifting the finger always hands interception back.
        assertEquals(false, parent.disallowed.last())
        parent.disallowed.clear()
        return !answer
    }

    @Test
    fun aPagerAtItsEdgeHandsOutwardDragsAndVerticalDragsToItsParent() {
        val parent = Parent(context)
        val pager = NestableViewPager(context, null)
        parent.addView(pager)
        pager.adapter = Pages(3)
        // On a screen and laid out, the pager has its pages in place to drag.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContentView(parent)
        shadowOf(Looper.getMainLooper()).idle()
        val far = ViewConfiguration.get(context).scaledTouchSlop * 4f

        // Not held at the edges: a horizontal drag stays with the pager, a vertical one goes up.
        assertFalse(parentMayTakeOver(pager, parent, far, 0f))
        assertEquals(true, parentMayTakeOver(pager, parent, 0f, far))

        // Held at the edges: on the first page a drag to the right leaves the pager, one to the
        // left pages on.
        pager.stopAtEdges = true
        assertEquals(true, parentMayTakeOver(pager, parent, far, 0f))
        assertFalse(parentMayTakeOver(pager, parent, -far, 0f))
    }

    @Test
    fun aSinglePageHiddenOrNonSwipeablePagerLeavesTouchesAlone() {
        val parent = Parent(context)
        val pager = NestableViewPager(context, null)
        parent.addView(pager)
        pager.adapter = Pages(1)
        pager.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 100f, 100f))
        // With nothing to page it does not claim the press.
        assertEquals(emptyList<Boolean>(), parent.disallowed.filter { it })
        // A pager that is not shown never reports that it can scroll sideways.
        pager.adapter = Pages(3)
        assertFalse(pager.canScrollHorizontally(1))

        val fixed = NonSwipeableViewPager(context)
        fixed.adapter = Pages(3)
        assertFalse(fixed.onInterceptTouchEvent(event(MotionEvent.ACTION_DOWN, 100f, 100f)))
        assertFalse(fixed.onTouchEvent(event(MotionEvent.ACTION_MOVE, 10f, 100f)))
    }
}
