package com.quatador.mobile.ads.sponsoredmoments.models

/**
 * An ad whose creative is a 3D HTML page (used in `SMAdPlacement`): the page's
 * URL and the card's colours as hex strings without '#'.
 */
open class Html3dAd : SMAd() {
    var htmlUrl: String? = null
    var backgroundColor: String? = null
    var ctaColor: String? = null
    var textColor: String? = null

    init {
        is3DHtml = true
    }
}
