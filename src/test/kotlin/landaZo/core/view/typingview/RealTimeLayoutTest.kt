/*
 * Drives the drag-to-dismiss bar by handing MotionEvents straight to onTouchEvent and advancing
 * the main looper's clock so its animations run. The tests move the bar by setting translationX,
 * since the events always carry 0,0. They then check the order of listener calls and where the bar
 * stands afterwards. The first test covers spring-back and slide-out; the second detaches the bar
 * mid-animation and checks that a new drag still starts.
 */
package landaZo.core.view.typingview

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// The conversation's real-time bar, which the reader drags sideways to throw away.
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class RealTimeLayoutTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    private fun touch(view: RealTimeLayout, action: Int) {
        // A single-event gesture at 0,0; the event is recycled right after use, so the view must
        // not hold on to it.
        val event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 0f, 0f, 0)
        view.onTouchEvent(event)
        event.recycle()
    }

    /**
     * idleFor advances the looper's clock as well as running tasks, so animation frames due within
     * that time are played.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun aReleaseInTheMiddleSpringsBackAndOneInTheLeftThirdSlidesOut() {
        val screen = context.resources.displayMetrics.widthPixels
        // Ninety pixels wide and centred: left = screen/2 − 45, so the centre sits at screen/2,
        // inside the middle third.
        val view = RealTimeLayout(context, null).apply { layout(screen / 2 - 45, 0, screen / 2 + 45, 40) }
        val events = mutableListOf<String>()
        view.listener = object : SlideListener {
            override fun onDragStart() { events += "drag" }
            override fun onSlideOutEnd() { events += "out" }
        }
        // Recorded before any drag, as the place the bar must return to after sliding out.
        val home = view.x

        // Released with its centre in the middle third, it springs back, and then a new drag can start.
        touch(view, MotionEvent.ACTION_DOWN)
        touch(view, MotionEvent.ACTION_UP)
        // 300 ms lets the spring-back finish; the next DOWN then reports a new drag.
        idle(300)
        assertEquals(listOf("drag"), events)
        touch(view, MotionEvent.ACTION_DOWN)
        assertEquals(listOf("drag", "drag"), events)

        // Dragged until its centre is in the left third, it slides off, then stands where the drag began.
        view.translationX = -screen / 2f
        // Shifting by half the screen moves the centre from screen/2 to about 0; on a 320-pixel
        // screen, 160 − 160 = 0, well inside the left third.
        touch(view, MotionEvent.ACTION_UP)
        // 700 ms covers the slide-out; "out" comes once, and then the bar is put back.
        idle(700)
        assertEquals(listOf("drag", "drag", "out"), events)
        // The bar is put back at its starting x, compared with zero tolerance.
        assertEquals(home, view.x, 0f)
    }

    @Test
    fun aBarTakenAwayWhileSlidingOutCanBeDraggedWhenShownAgain() {
        // A real activity gives the bar a window to be attached to and removed from.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = FrameLayout(activity).also { activity.setContentView(it) }
        val screen = context.resources.displayMetrics.widthPixels
        val view = RealTimeLayout(activity, null)
        root.addView(view, 90, 40)
        // addView sets 90×40 layout params, and this layout call places the bar centred, as in the
        // first test.
        view.layout(screen / 2 - 45, 0, screen / 2 + 45, 40)
        val events = mutableListOf<String>()
        view.listener = object : SlideListener {
            override fun onDragStart() { events += "drag" }
            override fun onSlideOutEnd() { events += "out" }
        }

        touch(view, MotionEvent.ACTION_DOWN)
        view.translationX = -screen / 2f
        touch(view, MotionEvent.ACTION_UP)
        // Removed while the slide-out started by the UP is still running.
        root.removeView(view)
        idle(700)
        root.addView(view, 90, 40)
        touch(view, MotionEvent.ACTION_DOWN)
        // A second "drag" shows the bar accepts a new drag after being removed and shown again; no
        // "out" is expected from the animation cut short.
        assertEquals(listOf("drag", "drag"), events)
    }
}
