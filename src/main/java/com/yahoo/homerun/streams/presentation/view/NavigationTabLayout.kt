/*
 * Tab layout that colors each tab's label and the selection indicator from a list of NavItem
 * entries, and tightens spacing between tabs. setupTabIndicator has to run first: it stores the
 * items, walks the tab views to set text colors, padding and margins, and registers a
 * TabSelectedListener. The label coloring and setIndicatorColor both go through resolveTabColor.
 * That method prefers an item's color string and otherwise falls back to a color resource chosen
 * by tab position.
 */
package com.yahoo.homerun.streams.presentation.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import com.yahoo.doubleplay.stream.presentation.model.NavItem
import com.yahoo.homerun.streams.presentation.view.listener.TabSelectedListener
import com.yahoo.mobile.client.android.yahoo.R

class NavigationTabLayout : TabLayout {

    companion object {
        const val MIN_MARGIN_WIDTHS = 28
        const val LEFT_MOST_MARGIN_WIDTHS = 32
    }

    var mNavItems: List<NavItem>? = null

    constructor(context: Context) : super(context) {
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    }

    /**
     * Returns a color and a flag: true means the first value is already an ARGB int, false means
     * it is a color resource id still to be looked up. mNavItems is indexed directly, so position
     * must lie within the list once items are set.
     */
    private fun resolveTabColor(position: Int): Pair<Int, Boolean> {
        mNavItems?.let {
            it[position].color?.let {
                try {
                    // An unparseable string makes parseColor throw; the catch drops through to the
                    // position defaults, so a bad color at position 2 yields R.color.originals.
                    return Pair(Color.parseColor(mNavItems?.get(position)?.color), true)
                } catch (e: IllegalArgumentException) {
                    // fall through
                }
            }
        }
        return when (position) {
            0 -> {
                Pair(R.color.topstories, false)
            }
            1 -> {
                Pair(R.color.topvideos, false)
            }
            2 -> {
                Pair(R.color.originals, false)
            }
            3 -> {
                Pair(R.color.trending, false)
            }
            else -> {
                Pair(R.color.black, false)
            }
        }
    }

    /**
     * Sets a 28 px gap on both sides through the relative and the absolute fields alike, and
     * clears the vertical margins.
     */
    private fun settingMargin(layoutParams: MarginLayoutParams) {
        layoutParams.setMarginStart(MIN_MARGIN_WIDTHS)
        layoutParams.setMarginEnd(MIN_MARGIN_WIDTHS)
        layoutParams.leftMargin = MIN_MARGIN_WIDTHS
        layoutParams.rightMargin = MIN_MARGIN_WIDTHS
        layoutParams.topMargin = 0
        layoutParams.bottomMargin = 0
    }

    fun setIndicatorColor(position: Int) {
        val color = resolveTabColor(position)
        // A resource id from the fallback path must be resolved to an actual color before it is
        // applied.
        val indicatorColor = if (color.second) color.first else resources.getColor(color.first)
        setSelectedTabIndicatorColor(indicatorColor)
    }

    fun setupTabIndicator(navItemsList: List<NavItem>) {
        this.mNavItems = navItemsList

        (getChildAt(0) as? ViewGroup)?.let { tabStrip ->
            var i = 0
            // Walks the tab views from index 0; the loop ends when getChildAt returns null past
            // the last tab.
            loop@ while (i >= 0) {

                val tabView = (tabStrip.getChildAt(i) ?: break@loop) as ViewGroup
                (tabView.getChildAt(1) as? TextView)?.let { textView ->
                    val color = resolveTabColor(i)
                    val colors = color.first
                    // The empty state set matches any state, so it must follow state_selected: a
                    // selected label takes the tab color and all other labels are black.
                    val states = arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf())
                    val colorList = intArrayOf(if (color.second) colors else resources.getColor(colors), resources.getColor(R.color.black))
                    textView.setTextColor(ColorStateList(states, colorList))
                }

                // Zeroing the minimum width and padding lets tabs shrink to their labels, leaving
                // the margins to set the spacing.
                tabView.minimumWidth = 0
                tabView.setPadding(0, 0, 0, 0)

                if (tabView.layoutParams is MarginLayoutParams) {
                    val layoutParams = tabView.layoutParams as MarginLayoutParams
                    if (i == 0) {
                        settingMargin(layoutParams)
                        // The first tab gets extra leading room, 28 + 32 = 60 px on its start side
                        // and 28 px on its end side.
                        layoutParams.marginStart += LEFT_MOST_MARGIN_WIDTHS
                        layoutParams.leftMargin += LEFT_MOST_MARGIN_WIDTHS
                    } else {
                        settingMargin(layoutParams)
                    }
                }
                if (i == tabStrip.childCount)
                    break
                i++
            }
        }
        this.addOnTabSelectedListener(TabSelectedListener(this))
    }
}
