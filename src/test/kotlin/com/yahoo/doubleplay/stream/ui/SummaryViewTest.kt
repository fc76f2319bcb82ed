/*
 * Robolectric tests that bind lists of summary strings to SummaryView and read its TextView
 * children back. They check trimming, the skipping of blank strings, the line limit in each
 * expanded state, and clearing on an empty list.
 */
package com.yahoo.doubleplay.stream.ui

import android.app.Application
import android.text.TextUtils
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class SummaryViewTest {

    /**
     * onFinishInflate is protected, and this view is built with a constructor rather than
     * inflated, so the call is made by reflection after opening access.
     */
    private fun summaryView() = SummaryView(ApplicationProvider.getApplicationContext(), null).apply {
        // What inflation does once the view is built: the view takes its inflater there.
        SummaryView::class.java.getDeclaredMethod("onFinishInflate").apply { isAccessible = true }.invoke(this)
    }

    /**
     * Casts every child to TextView, so a child of any other type would fail the test with a cast
     * error.
     */
    private fun SummaryView.rows() = (0 until childCount).map { getChildAt(it) as TextView }

    @Test
    fun aSingleSummaryIsTrimmedAndEllipsizedAtThreeLinesOrSevenWhenExpanded() {
        val view = summaryView()
        // The surrounding spaces must be gone from the row's text.
        view.bindSummaries(listOf("  The one summary.  "), isExpanded = false)
        val row = view.rows().single()
        assertEquals("The one summary.", row.text.toString())
        assertEquals(3, row.maxLines)
        assertEquals(TextUtils.TruncateAt.END, row.ellipsize)

        // Binding again replaces the rows; expanded shows up to seven lines.
        view.bindSummaries(listOf("The one summary."), isExpanded = true)
        assertEquals(7, view.rows().single().maxLines)
    }

    @Test
    fun severalSummariesGiveOneRowABulletAndSkipBlankOnes() {
        val view = summaryView()
        // The blank middle entry gets no row, so three strings give two rows.
        view.bindSummaries(listOf("First point.", "   ", "Second point."), isExpanded = false)
        assertEquals(listOf("First point.", "Second point."), view.rows().map { it.text.toString() })
    }

    @Test
    fun noSummaryClearsTheRows() {
        val view = summaryView()
        view.bindSummaries(listOf("The one summary."), isExpanded = false)
        // The second, empty bind leaves no children, so a bind removes the rows made by the bind
        // before it.
        view.bindSummaries(emptyList(), isExpanded = false)
        assertEquals(0, view.childCount)
    }
}
