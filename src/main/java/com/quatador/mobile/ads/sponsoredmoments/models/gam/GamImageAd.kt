package com.quatador.mobile.ads.sponsoredmoments.models.gam

import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.GamAd

/** A GAM image ad, bound on a GAM ad view by `SMAdPlacement`. */
open class GamImageAd(gamAd: GamAd) : SMGAMAd(gamAd)
