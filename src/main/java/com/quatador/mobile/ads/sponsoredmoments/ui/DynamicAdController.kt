package com.quatador.mobile.ads.sponsoredmoments.ui

import androidx.viewpager.widget.ViewPager
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdPlacementConfig
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd
import com.quatador.mobile.ads.sponsoredmoments.ui.component.DynamicAdAdapter

/**
 * The dynamic moments card of an SMAdPlacement: its pager, the pager's adapter and the page on
 * screen. Clicks on the card (or, peek-expanded, taps on the pager) are the placement's ad click.
 */
class DynamicAdController(
    val placement: SMAdPlacement,
    val ad: SMAd,
    val config: SMAdPlacementConfig?,
    val isPeekExpanded: Boolean
) {
    lateinit var viewPager: ViewPager
    var adapter: DynamicAdAdapter? = null
    var currentPage = 0

    fun onClick() {
        placement.performClick()
    }
}
