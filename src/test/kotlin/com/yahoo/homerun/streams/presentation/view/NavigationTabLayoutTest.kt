/*
 * Builds a navigation tab layout under an AppCompat light theme, gives it three nav items parsed
 * from JSON, and checks the colours and margins applied to each tab. The tab strip is the layout's
 * first child; each tab view is a child of the strip, and the title is the tab view's second
 * child. The indicator colour is read by reflection from a private field of the material
 * TabLayout, so the test can check that it follows the selected tab.
 */
package com.yahoo.homerun.streams.presentation.view

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.yahoo.doubleplay.stream.presentation.model.NavItem
import com.yahoo.mobile.client.android.yahoo.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class NavigationTabLayoutTest {

    /**
     * The material tab layout needs an AppCompat-based theme to inflate, hence the wrapper around
     * the application context.
     */
    private val context = ContextThemeWrapper(
        ApplicationProvider.getApplicationContext<Application>(),
        androidx.appcompat.R.style.Theme_AppCompat_Light
    )

    private fun navItem(json: String): NavItem = Gson().fromJson(json, NavItem::class.java)

    private fun indicatorColor(tabs: TabLayout): Int {
        // This reads a private field of the library class; if that field is renamed, the lookup
        // throws.
        return TabLayout::class.java.getDeclaredField("tabSelectedIndicatorColor").apply { isAccessible = true }.getInt(tabs)
    }

    /** Tab titles and the indicator take the nav item's colour, or the tab's own when it has none or a bad one. */
    @Test
    fun tabsTakeTheirNavItemColourOrTheirDefault() {
        val tabs = NavigationTabLayout(context)
        listOf("Top", "Videos", "Originals").forEach { tabs.addTab(tabs.newTab().setText(it)) }
        // Covers three colour cases: a valid hex code, a string that is not a colour, and no code
        // at all.
        tabs.setupTabIndicator(listOf(
            navItem("""{"title":"Top","position":0,"color_code":"#123456"}"""),
            navItem("""{"title":"Videos","position":1,"color_code":"not a colour"}"""),
            navItem("""{"title":"Originals","position":2}""")
        ))

        val strip = tabs.getChildAt(0) as ViewGroup
        fun title(i: Int) = (strip.getChildAt(i) as ViewGroup).getChildAt(1) as TextView
        val selected = intArrayOf(android.R.attr.state_selected)
        val black = context.resources.getColor(R.color.black)
        // The hex code becomes an opaque colour, with alpha 0xFF added to 0x123456.
        assertEquals(0xFF123456.toInt(), title(0).textColors.getColorForState(selected, 0))
        assertEquals(context.resources.getColor(R.color.topvideos), title(1).textColors.getColorForState(selected, 0))
        assertEquals(context.resources.getColor(R.color.originals), title(2).textColors.getColorForState(selected, 0))
        // An empty state set stands for an unselected tab, whose title text is black.
        assertEquals(black, title(1).textColors.getColorForState(intArrayOf(), 0))
        // The first tab gets the extra start margin.
        assertEquals(60, (strip.getChildAt(0).layoutParams as ViewGroup.MarginLayoutParams).leftMargin)
        // Later tabs get the plain start margin, read in pixels from their layout params.
        assertEquals(28, (strip.getChildAt(1).layoutParams as ViewGroup.MarginLayoutParams).leftMargin)

        // Each selection switches the indicator to that tab's colour, so the colour is checked
        // right after each one.
        tabs.getTabAt(2)!!.select()
        assertEquals(context.resources.getColor(R.color.originals), indicatorColor(tabs))
        tabs.getTabAt(0)!!.select()
        assertEquals(0xFF123456.toInt(), indicatorColor(tabs))
    }
}
