package com.quatador.mobile.ads.sponsoredmoments.models.gam

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.GamAd

/** A GAM display (HTML) ad, bound on a GAM display card by `SMAdPlacement`. */
open class GamDisplayAd(gamAd: GamAd) : SMGAMAd(gamAd)
