/*
 * Adapts a Taboola classic ad to the shared ad state; it is marked clicked only when the ad
 * carries a classic unit.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.taboola

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaClassicAd
import com.quatador.mobile.ads.sponsoredmoments.models.BaseAdState

internal class TaboolaNativeAdBasic(
    val adUnitString: String,
    adUnitQueueName: String,
    val tblAd: TaboolaClassicAd
) : BaseAdState() {
    init {
        clicked = tblAd.classicUnit != null
    }
}
