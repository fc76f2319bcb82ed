/*
 * Wraps a GamAd as ad state that counts as rendered once built, whatever the ad holds.
 */
package com.quatador.mobile.ads.sponsoredmoments.models.gam

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.GamAd
import com.quatador.mobile.ads.sponsoredmoments.models.BaseAdState

internal class GamDirectAd(adUnitString: String, val gamAd: GamAd) : BaseAdState() {
    init {
        this.rendered = true
    }
}
