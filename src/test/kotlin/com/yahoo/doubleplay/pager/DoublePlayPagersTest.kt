/*
 * Runs Robolectric checks on two pagers. The first test checks that a fading-edge pager sizes its
 * edge views from the fadingEdgeLength attribute and shows an edge only on a side where pages
 * remain. The second test lays a slideshow pager out at display size. It then checks that each
 * slide's image fills the pager, and that the pager intercepts a horizontal drag only while the
 * image sits at its bound. The helpers build MotionEvent sequences from uptimeMillis. The swipe
 * events go straight to the pager's intercept hook, and the double tap goes to the image's
 * dispatch, so neither needs a real input path. Each test builds its own FragmentActivity and
 * finishes it at the end.
 */
package com.yahoo.doubleplay.pager

import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import android.os.SystemClock
import android.support.v4.app.DoublePlaySlideshowPagerAdapter
import android.support.v4.app.FragmentActivity
import android.support.v4.view.PagerAdapter
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.View.MeasureSpec
import com.yahoo.doubleplay.fragment.SlideshowFragment
import com.yahoo.doubleplay.model.content.Image
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DoublePlayPagersTest {

    @Test
    fun theFadingEdgesShowOnlyWherePagesLieBeyondTheSelectedOne() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The 12px given here is the width that the assertion below expects for the left edge
        // view, so changing one means changing the other.
        val attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.fadingEdgeLength, "12px").build()
        val pager = FadingEdgeViewPager(activity, attrs)
        // The adapter has three plain views, so item 1 has pages on both sides and items 0 and 2
        // each have pages on one side only.
        pager.setAdapter(object : PagerAdapter() {
            override fun getCount() = 3
            // Identity comparison works because instantiateItem returns the added view itself as
            // the page key.
            override fun isViewFromObject(view: View, o: Any) = view === o
            override fun instantiateItem(container: ViewGroup, position: Int): Any =
                View(container.context).also { container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, o: Any) = container.removeView(o as View)
        })
        assertEquals(12, pager.leftFadingEdge.layoutParams.width)

        // Steps go 1, 2, 0 so that the right edge hidden at item 2 has to come back at item 0, and
        // the left edge shown at 2 has to hide again.
        pager.setCurrentItem(1)
        assertEquals(listOf(View.VISIBLE, View.VISIBLE), listOf(pager.leftFadingEdge.visibility, pager.rightFadingEdge.visibility))
        pager.setCurrentItem(2)
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), listOf(pager.leftFadingEdge.visibility, pager.rightFadingEdge.visibility))
        pager.setCurrentItem(0)
        assertEquals(listOf(View.INVISIBLE, View.VISIBLE), listOf(pager.leftFadingEdge.visibility, pager.rightFadingEdge.visibility))
        activity.finish()
    }

    @Test
    fun aSlideFillsTheScreenAndTheSlideshowPagerTakesASwipeOnlyWhileTheImageIsAtItsBound() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val pager = DoublePlaySlideshowPager(activity)
        pager.id = View.generateViewId()
        activity.setContentView(pager)
        // Counts the scrolls that reach the pager's own gesture detector. The listener returns
        // false, so it never consumes anything.
        var scrolls = 0
        pager.setGestureDetector(GestureDetector(activity, object : GestureDetector.SimpleOnGestureListener() {
            override fun onScroll(e1: MotionEvent?, e2: MotionEvent, dx: Float, dy: Float): Boolean {
                scrolls++
                return false
            }
        }))
        pager.adapter = DoublePlaySlideshowPagerAdapter(activity.supportFragmentManager, listOf(Image(), Image()))
        // Runs the fragment work that the adapter queued on the main looper before the slide is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val metrics = activity.resources.displayMetrics
        // Nothing lays the view out by itself here, so it is measured and laid out by hand at the
        // display size, which the image's layout params must then match.
        pager.measure(MeasureSpec.makeMeasureSpec(metrics.widthPixels, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(metrics.heightPixels, MeasureSpec.EXACTLY))
        pager.layout(0, 0, metrics.widthPixels, metrics.heightPixels)

        val slide = (pager.adapter as DoublePlaySlideshowPagerAdapter).instantiateItem(pager, 0) as SlideshowFragment
        val image = slide.imageView
        assertEquals(listOf(metrics.widthPixels, metrics.heightPixels), listOf(image.layoutParams.width, image.layoutParams.height))

        // The image has no bitmap yet and so counts as at its bound: the pager takes the drag, and
        // its detector sees no scroll.
        assertTrue("at its bound the pager takes the swipe", swipe(pager))
        assertEquals(0, scrolls)

        // A 100x100 bitmap gives the image content to zoom. It is re-measured so its bounds are
        // known before the tap.
        image.setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888))
        image.measure(MeasureSpec.makeMeasureSpec(metrics.widthPixels, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(metrics.heightPixels, MeasureSpec.EXACTLY))
        // A double tap at the centre zooms the image, which moves it off its bound.
        doubleTap(image, metrics.widthPixels / 2f, metrics.heightPixels / 2f)
        assertFalse(image.getImageOnBound())
        // Now the pager declines the move, and its detector records exactly one scroll, from the
        // move event.
        assertFalse("a zoomed image keeps the swipe for its gestures", swipe(pager))
        assertEquals(1, scrolls)
        activity.finish()
    }

    /**
     * Sends two down/up pairs that share one downTime. The first up is at +10 ms and the second
     * down at +60 ms, a 50 ms gap that lies inside GestureDetector's double-tap window and above
     * its minimum double-tap time.
     */
    private fun doubleTap(view: View, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        for ((time, action) in listOf(t to MotionEvent.ACTION_DOWN, t + 10 to MotionEvent.ACTION_UP,
            t + 60 to MotionEvent.ACTION_DOWN, t + 70 to MotionEvent.ACTION_UP)) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, time, action, x, y, 0))
        }
    }

    /**
     * Sends a down at (300,300), a 200 px leftward move and an up. The result comes from the move
     * alone, since the down only records the start and the up only ends the gesture. 200 px is
     * well past the touch slop.
     */
    private fun swipe(pager: DoublePlaySlideshowPager): Boolean {
        val t = SystemClock.uptimeMillis()
        val down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300f, 300f, 0)
        val move = MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100f, 300f, 0)
        val up = MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100f, 300f, 0)
        pager.onInterceptTouchEvent(down)
        val taken = pager.onInterceptTouchEvent(move)
        pager.onInterceptTouchEvent(up)
        return taken
    }
}
