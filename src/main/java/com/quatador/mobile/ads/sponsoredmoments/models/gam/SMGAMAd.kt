package com.quatador.mobile.ads.sponsoredmoments.models.gam

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.GamDynamicCreativeHandler
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.GamAd
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd

/**
 * A GAM display ad as a container shows it (written from its callers in
 * `SponsoredMomentsAdContainer`): the loaded GAM ad with the size it came back in and the handler
 * of its dynamic creative's messages, which the container releases with the ad.
 */
open class SMGAMAd(val gamAdData: GamAdData) : SMAd() {

    class GamAdData(val gamAd: GamAd) {
        /** The creative's size as "WxH", or null before it is known. */
        var adSize: String? = null
        var dynamicCreativeHandler: GamDynamicCreativeHandler? = null
    }

    init {
        isGamAd = true
        isDisplayAd = true
    }
}
