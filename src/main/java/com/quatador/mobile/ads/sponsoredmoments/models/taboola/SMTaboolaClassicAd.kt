package com.quatador.mobile.ads.sponsoredmoments.models.taboola

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.model.TaboolaClassicAd

/**
 * A Taboola classic (widget) ad (its callers: `TaboolaAdsLoader` builds it, under the
 * name `TaboolaClassicSMAd`, for a placement and ad unit from the classic ad it loaded;
 * `SMAdPlacement` lays it out in a display card).
 */
internal open class SMTaboolaClassicAd(
    val placement: String,
    adUnitString: String,
    val classicAd: TaboolaClassicAd
) : SMTaboolaAd() {
    init {
        this.adUnitString = adUnitString
    }
}
