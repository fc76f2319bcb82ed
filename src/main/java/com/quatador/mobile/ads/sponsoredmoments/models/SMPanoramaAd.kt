package com.quatador.mobile.ads.sponsoredmoments.models

/**
 * A panorama ad (written from its callers in `SMAdPlacement`, which hands it to the panorama
 * controller with the image it scrolls).
 */
open class SMPanoramaAd : SMAd() {
    init {
        isPanoramaAd = true
    }
}
