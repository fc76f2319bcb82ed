/*
 * Recolours the tab layout's indicator for the newly selected tab's position; unselecting or
 * reselecting a tab changes nothing.
 */
package com.yahoo.homerun.streams.presentation.view.listener

import com.google.android.material.tabs.TabLayout
import com.yahoo.homerun.streams.presentation.view.NavigationTabLayout

/**
 * Gives the selected tab's colour to the tab layout's indicator.
 */
class TabSelectedListener(private val tabLayout: NavigationTabLayout) : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab) {
        // Only the position is passed, so the layout chooses the colour.
        tabLayout.setIndicatorColor(tab.position)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }
}
