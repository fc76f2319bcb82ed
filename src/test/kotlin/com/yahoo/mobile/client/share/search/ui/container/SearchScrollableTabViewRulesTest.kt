/*
 * Checks how the search tab strip sizes its labels and indicator and how it follows paging, on a
 * 320 dp wide mdpi screen. strip builds the child views that SearchScrollableTabView looks up by
 * id, a HorizontalScrollView holding the label row and the indicator view, before calling setTabs.
 * setTabs fills the label row and sizes the indicator from the tab count. The tests then read the
 * widths, heights, translations and styles of those children.
 */
package com.yahoo.mobile.client.share.search.ui.container

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.yahoo.mobile.client.android.R
import com.yahoo.mobile.client.share.search.interfaces.ResultView
import com.yahoo.mobile.client.share.search.interfaces.TabController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w320dp-h470dp-mdpi")
class SearchScrollableTabViewRulesTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /** The tab strip with the views that it looks up: the scroller, its labels' row, the indicator. */
    private fun strip(vararg titles: String): SearchScrollableTabView {
        val view = SearchScrollableTabView(context)
        // A 48 px strip; a single tab makes setTabs set it to 0.
        view.layoutParams = LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 48)
        val scroller = HorizontalScrollView(context).apply { id = R.id.scrollable_tab_container }
        scroller.addView(LinearLayout(context).apply { id = R.id.search_pager_tab_label_container })
        view.addView(scroller)
        view.addView(View(context).apply { id = R.id.search_pager_tab_indicator }, LinearLayout.LayoutParams(0, 4))
        // Each tab is a ResultView whose lambda returns its title.
        view.setTabs(titles.map { title -> ResultView { title } })
        return view
    }

    private fun SearchScrollableTabView.label(i: Int) =
        (findViewById<LinearLayout>(R.id.search_pager_tab_label_container)).getChildAt(i) as TextView

    private fun SearchScrollableTabView.indicator() = findViewById<View>(R.id.search_pager_tab_indicator)

    @Test
    fun upToThreeTabsShareTheScreenWidthMoreScrollAndOneHidesTheStrip() {
        val two = strip("Web", "Images")
        assertEquals("Images", two.label(1).text.toString())
        // Two tabs share the width: 320 / 2 = 160 px for each label and for the indicator.
        assertEquals(160, two.label(1).layoutParams.width)
        assertEquals(160, two.indicator().layoutParams.width)
        assertEquals(48, two.layoutParams.height)

        val five = strip("Web", "Images", "Video", "News", "Local")
        // More than three tabs take a third of the width each, 320 / 3 = 106 after integer
        // division, and the row scrolls.
        assertEquals(106, five.label(4).layoutParams.width)
        assertEquals(106, five.indicator().layoutParams.width)

        // A single tab hides the strip by setting its height to 0.
        assertEquals(0, strip("Web").layoutParams.height)
    }

    @Test
    fun aTappedTabIsAskedOfTheControllerAndASettledPageSelectsItsTab() {
        val strip = strip("Web", "Images", "Video", "News")
        val asked = mutableListOf<Int>()
        // The controller receives the index of each tapped tab.
        strip.setTabController(TabController { asked += it })
        strip.label(2).performClick()
        // The tap is only passed to the controller.
        assertEquals(listOf(2), asked)

        // The indicator moves by position times label width: 1.5 × 106 = 159.
        strip.onPageScrolled(1.5f)
        assertEquals(159f, strip.indicator().translationX)
        // Position 2 gives 2 × 106 = 212; a whole-number position selects that tab, making it bold
        // in the selected color while the others use the standard color.
        strip.onPageScrolled(2f)
        assertEquals(212f, strip.indicator().translationX)
        assertEquals(Typeface.BOLD, strip.label(2).typeface.style)
        assertEquals(context.getColor(R.color.search_tab_selected), strip.label(2).currentTextColor)
        assertEquals(context.getColor(R.color.search_tab_standard), strip.label(0).currentTextColor)
    }

    @Test
    fun pagingBeforeTheTabsAreSetLeavesTheStripAlone() {
        // No setTabs call and no label row, only an indicator.
        val view = SearchScrollableTabView(context)
        view.addView(View(context).apply { id = R.id.search_pager_tab_indicator }, LinearLayout.LayoutParams(0, 4))
        view.onPageScrolled(0.5f)
        view.onPageScrolled(1f)
        // Paging before setTabs leaves the indicator's translation at 0 and throws nothing.
        assertEquals(0f, view.indicator().translationX)
    }
}
