/*
 * Tests several search widgets, each built straight from the application context and driven
 * through its own child views looked up by resource id. They cover when the share bar resets its
 * counter and hides itself, whether the gallery consumes a press, and the checked overlay of a
 * selectable cell. They also cover the clear and voice buttons of the search field and how the
 * rating view sizes itself from its sprite.
 */
package com.yahoo.mobile.client.share.search.ui.view

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class SearchViewsTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun shareResetsTheCounterBeforeTellingTheListenerAndCloseHidesTheBar() {
        val bar = ShareBarView(context)
        var countSeen = -1
        // The listener reads shareCount at the moment it is called, so countSeen records the
        // counter as the listener sees it.
        bar.setOnShareClickedListener { countSeen = bar.shareCount }

        bar.findViewById<View>(R.id.yssdk_share_share_button).performClick()
        // 0 means the counter was already reset before the listener ran; -1 would mean the
        // listener was never called.
        assertEquals(0, countSeen)
        // The visible counter text shows the reset value as well.
        assertEquals("0", bar.findViewById<TextView>(R.id.yssdk_share_counter).text.toString())

        bar.findViewById<View>(R.id.yssdk_share_close_button).performClick()
        assertEquals(View.GONE, bar.visibility)
    }

    @Test
    fun aGalleryTakesATapOnItsStrip() {
        val gallery = object : ImageGallery(context) {}
        // Only the return value for the DOWN at (5, 5) is asserted; the UP ten milliseconds later
        // just ends the gesture.
        assertTrue(gallery.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0)))
        gallery.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5f, 5f, 0))
    }

    @Test
    fun aSelectableCellCoversItsBaseViewWithTheCheckmarkOnlyWhileChecked() {
        val base = TextView(context)
        // The cell wraps the given view: child 0 is the base, made non-clickable, and child 1 is
        // the checkmark overlay.
        val cell = SelectableContainerView(context, base)
        val overlay = cell.getChildAt(1) as TextView
        assertTrue(cell.getChildAt(0) === base && !base.isClickable)
        assertFalse(cell.isChecked)
        // While unchecked, the overlay is INVISIBLE rather than GONE, so it keeps its place in the
        // layout.
        assertEquals(View.INVISIBLE, overlay.visibility)

        // toggle flips the state; the overlay becomes visible and shows the check mark character.
        cell.toggle()
        assertTrue(cell.isChecked)
        assertEquals(View.VISIBLE, overlay.visibility)
        assertEquals("\u2713", overlay.text.toString())
    }

    @Test
    fun theSearchFieldOffersClearingWhileItHasTextAndDropsVoiceWhereNoAppTakesSpeech() {
        val field = ClearableEditText(context)
        val clear = field.findViewById<View>(R.id.clearable_button_clear)
        assertEquals("Search", field.editText.hint.toString())
        // Robolectric's package manager resolves no speech-recognition activity here, and the
        // voice button is missing from the view tree entirely.
        assertTrue(field.findViewById<View>(R.id.voice_search) == null)

        field.setText("harbor bridge")
        // The test calls updateClearVisibility itself after setText instead of relying on setText
        // to refresh the clear button.
        field.updateClearVisibility()
        assertEquals(View.VISIBLE, clear.visibility)

        // Clicking the right-hand icon empties the text and hides the clear button as GONE.
        field.findViewById<View>(R.id.iconcomboright).performClick()
        assertEquals("", field.text)
        assertEquals(View.GONE, clear.visibility)
    }

    @Test
    fun aRatingNarrowedByItsParentKeepsItsSpriteProportions() {
        val rating = RatingView(context)
        // The sprite is 100 × 20, a 5:1 ratio.
        rating.setSprite(Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888))
        rating.setSpriteRect(Rect(0, 0, 100, 20))

        // The width is capped at 50 with AT_MOST, and the height is left UNSPECIFIED.
        rating.measure(
            View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        assertEquals(50, rating.measuredWidth)
        // The width takes the full 50, and the height follows the sprite's ratio: 50 × 20 / 100 =
        // 10.
        assertEquals(10, rating.measuredHeight)
    }
}
