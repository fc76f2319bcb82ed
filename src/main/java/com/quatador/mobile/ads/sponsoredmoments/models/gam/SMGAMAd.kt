package com.quatador.mobile.ads.sponsoredmoments.models.gam

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.GamAd
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd

/**
 * A GAM display ad as a container shows it (its callers: `SponsoredMomentsAdContainer`
 * and `GamDisplayAdView`, which named it `SMGAMDisplayAd`): the loaded GAM ad with the size it came
 * back in (its dynamic creative's message handler is the GAM ad's, which the container releases
 * with the ad), and the text and page of its ad logo (null for the defaults).
 */
open class SMGAMAd(val gamAd: GamAd) : SMAd() {
    /** The creative's size as "WxH", or null before it is known. */
    var adSize: String? = null
    var adLogoText: String? = null
    var adLogoUrl: String? = null

    init {
        isGamAd = true
        isDisplayAd = true
    }
}
