package com.quatador.mobile.ads.sponsoredmoments.models

/**
 * A native ad drawn as an upgraded card (used in `SMAdPlacement`): its colours
 * as hex strings without '#', any of them null when the ad sets none.
 */
open class NativeUpgradeAd : SMAd() {
    var backgroundColor: String? = null
    var ctaColor: String? = null
    var textColor: String? = null

    init {
        isNativeUpgrade = true
    }
}
