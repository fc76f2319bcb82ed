package com.quatador.mobile.ads.sponsoredmoments.models.gam

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.GamAd
import com.quatador.mobile.ads.sponsoredmoments.models.BaseAdState

internal class GamCustomAd(adUnitString: String, val gamAd: GamAd) : BaseAdState() {
    init {
        // custom ad's rendered state is whether the native ad is present
        this.rendered = (gamAd.nativeAd != null)
        // Loaded is always true here, while rendered is false when the native ad is null.
        this.loaded = true
    }
}
