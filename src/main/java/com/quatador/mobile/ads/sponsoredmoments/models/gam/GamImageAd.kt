package com.quatador.mobile.ads.sponsoredmoments.models.gam

/** A GAM image ad, bound on a GAM ad view by `SMAdPlacement`. */
open class GamImageAd(gamAdData: GamAdData) : SMGAMAd(gamAdData)
