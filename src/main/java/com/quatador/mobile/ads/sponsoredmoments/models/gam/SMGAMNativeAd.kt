package com.quatador.mobile.ads.sponsoredmoments.models.gam

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.GamAd
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd

/**
 * A GAM native ad (its callers: `SponsoredMomentsAdContainer` and `SMAdPlacement`
 * bind the native ad that the loaded GAM ad holds).
 */
open class SMGAMNativeAd(val nativeAdData: GamAd) : SMAd() {
    init {
        isGamAd = true
        isNativeAd = true
        gamNativeAd = nativeAdData.nativeAd
    }
}
