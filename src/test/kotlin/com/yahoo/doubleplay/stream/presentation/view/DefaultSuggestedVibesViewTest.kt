/*
 * Tests that the suggested vibes view fills its pager with one page per vibe, and reports to its
 * action handler only the pages reached during a drag. The view is built in code with the header
 * and pager under the ids it looks up, then finished with onFinishInflate.
 */
package com.yahoo.doubleplay.stream.presentation.view

import android.app.Application
import android.content.Context
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.doubleplay.R
import com.yahoo.doubleplay.stream.presentation.adapter.StreamItems
import com.yahoo.doubleplay.stream.presentation.view.pager.NestableViewPager
import com.yahoo.doubleplay.vibe.presentation.model.Vibe
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class DefaultSuggestedVibesViewTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    /** The suggested vibes as their layout gives them: a section header over a pager. */
    private class Suggested(context: Context) : DefaultSuggestedVibesView(context) {
        val pager = NestableViewPager(context).apply { id = R.id.suggested_vibes_view_pager }

        // The header is finished before it is added, so its own title view is found. The outer
        // onFinishInflate runs last, after both children exist.
        init {
            addView(DefaultSectionHeaderView(context, null).apply {
                id = R.id.suggested_vibes_section_header
                addView(TextView(context).apply { id = R.id.section_header_text })
                onFinishInflate()
            })
            addView(pager)
            onFinishInflate()
        }
    }

    @Test
    fun onlyAPageThatTheUserDragsToIsReported() {
        val selected = mutableListOf<String>()
        val view = Suggested(context)
        view.setActionHandler { selected += it.title }
        val vibes = listOf("Science", "Travel", "Food").map { Vibe.Builder(it.lowercase(), it).build() }
        // The vibes are supplied by a lambda, which here returns three.
        view.bind(StreamItems.SuggestedVibes { vibes }, 0)
        assertEquals(3, view.pager.adapter!!.count)

        // A move made without a drag is not reported.
        view.pager.setCurrentItem(1, false)
        view.pager.beginFakeDrag()
        // After beginFakeDrag the pager counts as dragged, so moving to page 2 reports its vibe,
        // Food.
        view.pager.setCurrentItem(2, false)
        assertEquals(listOf("Food"), selected)

        // A null list leaves the pager with no pages.
        view.bind(StreamItems.SuggestedVibes { null }, 1)
        assertEquals(0, view.pager.adapter!!.count)
    }
}
