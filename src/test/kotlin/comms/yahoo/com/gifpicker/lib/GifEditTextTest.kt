/*
 * These tests check GifEditText hosted in a Robolectric activity. One test shows that a focused
 * field with text gets a right-hand clear drawable, that tapping near the right edge empties the
 * field and removes the drawable, and that setError adds the error drawable state. The other shows
 * that a left icon set by resource id alone appears without a clear drawable.
 */
package comms.yahoo.com.gifpicker.lib

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GifEditTextTest {

    /**
     * A down event at time 0 and an up event at time 10, both at the same x and at y 10, make a
     * tap.
     */
    private fun GifEditText.tap(x: Float) {
        dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10f, 0))
        dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 10f, 0))
    }

    @Test
    fun aFocusedFieldWithTextShowsTheClearButtonWhoseTapClearsItAndAnErrorSetsItsState() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val field = GifEditText(activity)
        activity.setContentView(field)
        // The field is measured and laid out to 400 by 100, so a tap at x 395 lands on the
        // right-hand drawable near the right edge.
        field.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY))
        field.layout(0, 0, 400, 100)

        field.requestFocus()
        field.setText("cats")
        // Index 2 of compoundDrawables is the right drawable, in the order left, top, right,
        // bottom.
        assertNotNull(field.compoundDrawables[2])

        field.tap(395f)
        assertEquals("", field.text.toString())
        assertNull(field.compoundDrawables[2])

        field.setError(true)
        assertTrue(field.drawableState.contains(R.attr.state_error))
        activity.finish()
    }

    @Test
    fun aLeftIconSetByResourceIdAloneIsShown() {
        val field = GifEditText(Robolectric.buildActivity(Activity::class.java).setup().get())
        field.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_action_search, 0, 0, 0)
        assertNotNull(field.compoundDrawables[0])
        assertNull(field.compoundDrawables[2])
    }
}
