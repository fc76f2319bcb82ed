package com.yahoo.mobile.client.share.ymobileminibrowser.web

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AbsoluteLayout
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.share.ymobileminibrowser.ui.scroll.ScrollContainer
import com.yahoo.mobile.client.share.ymobileminibrowser.ui.scroll.ScrollListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class YMobileMiniBrowserWebViewTest {

    private val heard = ArrayList<String>()
    private var endVelocity = 0f

    private val listener = object : ScrollListener {
        override fun onScrollStarted(container: ScrollContainer, x: Int, y: Int) { heard += "started $y" }
        override fun onScrolled(container: ScrollContainer, x: Int, y: Int) { heard += "scrolled $y" }
        override fun onScrollEnded(container: ScrollContainer, x: Int, y: Int, velocity: Float) {
            heard += "ended $y"
            endVelocity = velocity
        }
        override fun onOverflowChanged(container: ScrollContainer, overflowing: Boolean) {}
    }

    private fun touch(view: YMobileMiniBrowserWebView, action: Int, y: Float, time: Long) {
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 10f, y, 0))
    }

    /** A finger that drags from y 300 to 100 in 20 ms and leaves. */
    private fun flingUp(view: YMobileMiniBrowserWebView) {
        val t = SystemClock.uptimeMillis()
        touch(view, MotionEvent.ACTION_DOWN, 300f, t)
        touch(view, MotionEvent.ACTION_MOVE, 200f, t + 10)
        touch(view, MotionEvent.ACTION_MOVE, 100f, t + 20)
        touch(view, MotionEvent.ACTION_UP, 100f, t + 20)
    }

    private fun waitMillis(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun aFlingEndsOnceThePageRestsAndAPressOnTheHeaderGoesToIt() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = YMobileMiniBrowserWebView(activity, null)
        activity.setContentView(view)
        view.setOnScrollListener(listener)

        // The fling: the scroll starts on the press and ends only after a check finds no movement.
        flingUp(view)
        view.scrollTo(0, 50)
        waitMillis(40)
        assertEquals(listOf("started 0", "scrolled 50"), heard)
        waitMillis(40)
        assertEquals(listOf("started 0", "scrolled 50", "ended 50"), heard)
        assertTrue("the fling's upward velocity is reported", endVelocity < -1f)

        // A press during a new fling continues the same scroll: no new start, and the pending
        // check gives no end; a still release then ends it.
        heard.clear()
        flingUp(view)
        touch(view, MotionEvent.ACTION_DOWN, 100f, SystemClock.uptimeMillis())
        waitMillis(200)
        assertEquals(listOf("started 50"), heard)
        touch(view, MotionEvent.ACTION_UP, 100f, SystemClock.uptimeMillis())
        assertEquals(listOf("started 50", "ended 50"), heard)

        // A header of 100 px over the page scrolled by 50: a press on its 50 visible px goes to
        // the header, in its own place, for the whole gesture; a press below it goes to the page.
        heard.clear()
        val header = View(activity)
        header.setOnTouchListener { _, e -> heard += "header ${e.action} ${e.y.toInt()}"; true }
        view.addView(header, AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100, 0, 0))
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 480, 800)
        touch(view, MotionEvent.ACTION_DOWN, 40f, SystemClock.uptimeMillis())
        touch(view, MotionEvent.ACTION_UP, 300f, SystemClock.uptimeMillis())
        assertEquals(listOf("header 0 90", "header 1 350"), heard)
        heard.clear()
        touch(view, MotionEvent.ACTION_DOWN, 200f, SystemClock.uptimeMillis())
        assertEquals(listOf("started 50"), heard)
        activity.finish()
    }
}
