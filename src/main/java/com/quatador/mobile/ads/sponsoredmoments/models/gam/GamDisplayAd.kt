package com.quatador.mobile.ads.sponsoredmoments.models.gam

/** A GAM display (HTML) ad, bound on a GAM display card by `SMAdPlacement`. */
open class GamDisplayAd(gamAdData: GamAdData) : SMGAMAd(gamAdData)
