/*
 * A Material TabLayout that colours each tab's label and the selection indicator from a list of
 * navigation items. setupTabIndicator stores the items, then walks the tab views, giving each
 * label a selected/unselected colour list and resetting its sizing and margins. Colours come from
 * getTabColor, which prefers an item's colour string and otherwise falls back to per-position
 * resources.
 */
package com.yahoo.doubleplay.streams.presentation.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.quatador.mobile.shadowfax.R
import com.yahoo.doubleplay.stream.presentation.model.NavItem
import tabs.NavigationTabSelectedListener

/**
 * Assigned directly to layout-param margins, so the value is in pixels.
 */
const val LEFT_AND_RIGHT_MARGIN = 28

class NavigationTabLayout(context: Context, attrs: AttributeSet, defStyleAttr: Int)
    : TabLayout(context, attrs, defStyleAttr) {
    /**
     * Read by getTabColor by tab position; while it is null, only the positional defaults are
     * used.
     */
    var mNavItems: List<NavItem>? = null

    // map tabs to colors
    private fun getTabColor(index: Int): Pair<Int, Boolean> {
        mNavItems?.let { navItem ->
            navItem[index].getColor() ?.let {
                try {
                    // Strings that Color.parseColor rejects throw IllegalArgumentException, which
                    // is swallowed so the positional default below is used.
                    return Pair(Color.parseColor(mNavItems?.get(index)?.getColor()), true)
                } catch (e: java.lang.IllegalArgumentException) {
                    // invalid color string, fall back to the default colors
                }
            }
        }

        // Positions 0 to 3 have their own colour resources; any later position gets black.
        return when(index) {
            0 -> Pair(com.yahoo.mobile.client.android.yahoo.R.color.topstories, false)
            1 -> Pair(com.yahoo.mobile.client.android.yahoo.R.color.topvideos, false)
            2 -> Pair(com.yahoo.mobile.client.android.yahoo.R.color.originals, false)
            3 -> Pair(com.yahoo.mobile.client.android.yahoo.R.color.trending, false)
            else -> Pair(R.color.black, false)
        }
    }

    fun setIndicatorColor(index: Int) {
        val pair = getTabColor(index)
        val id = pair.first
        // The resource is resolved only when the flag is false, because a parsed colour int is not
        // a resource id.
        setSelectedTabIndicatorColor(
            if (pair.second) id else resources.getColor(id)
        )
    }

    private fun setTabColor(view: TextView, index: Int) {
        val pair = getTabColor(index)
        val id = pair.first
        // State lists match in order, so the selected state comes first and the empty state set
        // comes last as the default black.
        val colorList = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf()),
            intArrayOf(
                if (pair.second) id else resources.getColor(id),
                resources.getColor(R.color.black)
            )
        )
        view.setTextColor(colorList)
    }

    companion object {
        /**
         * Sets both the relative and the absolute side margins so either layout direction sees 28,
         * and clears the top and bottom margins.
         */
        fun applyTabMargins(marginParams: ViewGroup.MarginLayoutParams) {
            marginParams.apply {
                marginStart = LEFT_AND_RIGHT_MARGIN
                marginEnd = LEFT_AND_RIGHT_MARGIN
                leftMargin = LEFT_AND_RIGHT_MARGIN
                rightMargin = LEFT_AND_RIGHT_MARGIN
                topMargin = 0
                bottomMargin = 0
            }
        }
    }

    fun setupTabIndicator(navItems: List<NavItem>) {
        // Stored first because setTabColor reads it through getTabColor.
        this.mNavItems = navItems
        // The first child of a TabLayout is the strip that holds one view per tab.
        getChildAt(0)?.let { viewGroup ->
            if (viewGroup is ViewGroup) {
                viewGroup.run {
                    // set custom text appearance per tab
                    for (tabNum in 0..childCount) {
                        getChildAt(tabNum)?.let { tab ->
                            (tab as ViewGroup).apply {
                                getChildAt(1)?.let {
                                    if (it is TextView) {
                                        setTabColor(it, tabNum)
                                    }
                                }
                                // Minimum width and padding are zeroed so that the margins alone
                                // set the spacing between tabs.
                                minimumWidth = 0
                                tab.setPadding(0, 0, 0, 0)
                                if (layoutParams is ViewGroup.MarginLayoutParams) {
                                    (layoutParams as ViewGroup.MarginLayoutParams).apply {
                                        when (tabNum) {
                                            0 -> {
                                                applyTabMargins(this)
                                                // first tab gets extra start margin
                                                val FIRST_TAB_EXTRA_MARGIN = 32
                                                // The first tab's start margin becomes 28 + 32 = 60.
                                                marginStart += FIRST_TAB_EXTRA_MARGIN
                                                leftMargin += FIRST_TAB_EXTRA_MARGIN
                                            }
                                            childCount - 1 -> {
                                                applyTabMargins(this)
                                            }
                                            else -> {
                                                applyTabMargins(this)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        a(NavigationTabSelectedListener(this))
    }
}
