package com.quatador.mobile.ads.sponsoredmoments.models

/**
 * A panorama ad (used in `SMAdPlacement`, which hands it to the panorama
 * controller with the image it scrolls).
 */
open class SMPanoramaAd : SMAd() {
    init {
        isPanoramaAd = true
    }
}
