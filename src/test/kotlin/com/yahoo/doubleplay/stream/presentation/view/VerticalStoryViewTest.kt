/*
 * Robolectric tests that inflate the vertical story row, bind cover-image stories with a stream
 * position, then measure and lay it out 1080 pixels wide so the inner RecyclerView creates its
 * child views. The first test reads each child's title and taps an image to check what reaches the
 * action handler. The second scrolls a long row far along, then rebinds it empty and checks that
 * no children remain.
 */
package com.yahoo.doubleplay.stream.presentation.view

import android.app.Application
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.doubleplay.core.stream.presentation.contract.CoverImageItem
import com.doubleplay.core.stream.presentation.contract.StoryActionHandler
import com.doubleplay.core.stream.presentation.contract.VerticalStoryItem
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class VerticalStoryViewTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun theRowShowsEachStoryAndOpensATappedStorysPostAtItsPlace() {
        val opened = mutableListOf<String>()
        val view = LayoutInflater.from(context).inflate(R.layout.vertical_story_view, null) as VerticalStoryView
        // The handler records the root post id, the vibe name, the stream position's index and the
        // tapped item's position. "p2 Sports 4 1" is the second story's id and vibe, the bound
        // StreamPosition(4) and index 1 in the row.
        view.setActionHandler(StoryActionHandler { rootPostId, vibeName, streamPosition, position -> opened += "$rootPostId $vibeName ${streamPosition?.index} $position" })
        view.bind(VerticalStoryItem(listOf(CoverImageItem("p1", "Science", "", "Moon", "Moon landing"), CoverImageItem("p2", "Sports", "", "Final", "Cup final"))), StreamPosition(4))
        // The RecyclerView has no child views until it is measured and laid out; here the height
        // is capped with AT_MOST 1200 and the layout uses whatever height was measured.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, 1080, view.measuredHeight)

        val list = view.findViewById<RecyclerView>(R.id.vertical_story_recycler_view)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.vertical_stories_text_view).visibility)
        // The shown title is each CoverImageItem's fifth argument, not its fourth.
        assertEquals(listOf("Moon landing", "Cup final"), (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.vertical_story_title).text.toString() })
        list.getChildAt(1).findViewById<View>(R.id.vertical_story_item_image).performClick()
        assertEquals(listOf("p2 Sports 4 1"), opened)
    }

    @Test
    fun aScrolledRowTakesAnEmptyRowAgain() {
        val view = LayoutInflater.from(context).inflate(R.layout.vertical_story_view, null) as VerticalStoryView
        fun layOut() {
            view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST))
            view.layout(0, 0, 1080, view.measuredHeight)
        }
        view.bind(VerticalStoryItem((1..20).map { CoverImageItem("p$it", "Science", "", "Cover $it", "Story $it") }), StreamPosition(0))
        layOut()
        val list = view.findViewById<RecyclerView>(R.id.vertical_story_recycler_view)
        // scrollToPosition takes effect only on the next layout, which is why layOut runs again
        // before the first visible position is read.
        list.scrollToPosition(19)
        layOut()
        // A first visible position of at least 4 shows that the row really moved away from its
        // start.
        assertTrue((list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() >= 4)

        // Rebinding with an empty list and laying out again must leave no child views, even though
        // the list was scrolled far along.
        view.bind(VerticalStoryItem(emptyList()), StreamPosition(0))
        layOut()
        assertEquals(0, list.childCount)
    }
}
