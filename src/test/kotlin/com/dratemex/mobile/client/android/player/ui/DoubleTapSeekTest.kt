/*
 * Tests DoubleTapGestureListener and SecondsView. With a reported width of 1000, the listener
 * sends a recording dispatcher one DoubleTapState per gesture: LeftHalf or RightHalf carrying the
 * tap coordinates, or NoAreaTapped. SecondsView is checked for its singular and plural text and
 * for turning its triangles round when it seeks backward.
 */
package com.dratemex.mobile.client.android.player.ui

import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.uda.yi13n.DoubleTapState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = android.app.Application::class)
@RunWith(RobolectricTestRunner::class)
class DoubleTapSeekTest {

    @Test
    fun aDoubleTapSeeksOnlyInTheOuterQuarters() {
        val states = mutableListOf<DoubleTapState>()
        val listener = DoubleTapGestureListener(
            object : DoubleTapTappedAreaDispatcher {
                override fun handleTapState(eventState: DoubleTapState) { states += eventState }
            },
            object : DimensionProvider {
                override fun getWidth() = 1000
            })
        // Each tap is an ACTION_UP at the given x and a fixed y of 40.
        fun at(x: Float) = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 40f, 0)

        // For width 1000, x 250 is the outer edge of the left quarter and x 750 the edge of the
        // right one; the test expects both to count. Centre x 500 and a confirmed single tap both
        // give NoAreaTapped.
        listener.onDoubleTap(at(250f))
        listener.onDoubleTap(at(750f))
        listener.onDoubleTap(at(500f))
        listener.onSingleTapConfirmed(at(100f))

        assertEquals(LeftHalf(Coordinates(250f, 40f)), (states[0] as ViewTapAreaHolder).viewTapArea)
        assertEquals(RightHalf(Coordinates(750f, 40f)), (states[1] as ViewTapAreaHolder).viewTapArea)
        assertSame(NoAreaTapped, states[2])
        assertSame(NoAreaTapped, states[3])
    }

    @Test
    fun theSecondsCounterShowsItsPluralAndTurnsForBackward() {
        val view = SecondsView(ApplicationProvider.getApplicationContext())
        view.seconds = 1
        assertEquals("1 second", view.getSecondsTextView().text.toString())
        view.seconds = 20
        view.forward = false
        // The text is read here by the seek_text id, while the check above went through
        // getSecondsTextView.
        assertEquals("20 seconds", view.findViewById<TextView>(ViewIds.seek_text).text.toString())
        // Setting forward to false rotates the triangle container by 180 degrees.
        assertEquals(180f, view.findViewById<LinearLayout>(ViewIds.triangle_container).rotation)
    }
}
