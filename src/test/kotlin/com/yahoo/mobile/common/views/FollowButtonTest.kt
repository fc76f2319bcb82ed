/*
 * Checks two widgets under Robolectric. A follow button's taps switch its label between Follow and
 * Following and report each new state to a listener. A pull-to-refresh indicator sets its
 * spinner's arc end from the pull fraction.
 */
package com.yahoo.mobile.common.views

import android.app.Application
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import android.widget.FrameLayout

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class FollowButtonTest {
    /**
     * A getter rather than a stored value, so each access returns the application Robolectric has
     * set up for the running test.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun aTapTurnsTheFollowStateOverAndTellsTheListener() {
        val button = FollowButton(context)
        val told = mutableListOf<Boolean>()
        // Records every state the button reports, in order, so a single list comparison checks
        // both the values and the number of calls.
        button.setFollowButtonListener { told += it }
        assertEquals("Follow", button.text.toString())

        button.performClick()
        assertEquals("Following", button.text.toString())
        button.performClick()
        assertEquals("Follow", button.text.toString())
        assertEquals(listOf(true, false), told)
    }

    @Test
    fun theSpinnerArcGrowsOnlyPastFortyPercentOfThePullAndStopsAtEightTenths() {
        val indicator = SwipeRefreshLayoutIndicator(context, FrameLayout(context))
        val spinner = indicator.drawable as CircularProgressDrawable
        // Three pull fractions, one below, one inside and one beyond the growing range. 0.3 leaves
        // the arc end at 0, 0.7 puts it at 0.4 and 1.2 stops it at 0.8.
        val ends = listOf(0.3f, 0.7f, 1.2f).map { indicator.setSpinnerTrim(it, 0f); spinner.endTrim }
        // The floats are rounded to hundredths and compared as text, so a float error such as
        // 0.39999998 against 0.4 does not fail the check.
        assertEquals(listOf(0f, 0.4f, 0.8f).toString(), ends.map { Math.round(it * 100) / 100f }.toString())
    }
}
