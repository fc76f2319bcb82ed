package com.quatador.mobile.ads.sponsoredmoments.models

import com.flurry.android.internal.YahooNativeAdUnit
import com.quatador.mobile.ads.sponsoredmoments.beacons.QuartileVideoBeacon

/**
 * A video ad (used in `SMAdPlacement`): its native unit and video section, the
 * quartile beacons its playback reports, the colour shown before the first frame, and whether it
 * may start by itself and shows a mute button.
 */
open class SMVideoAd : SMAd(), VideoAd {
    var quartileVideoBeacon: QuartileVideoBeacon? = null
    var autoPlayPrevented = false
    var showMuteButton = true
    var placeholderColor = 0
    override var isVideoReady = false

    /** The beacon the player reports quartiles to (the same as [quartileVideoBeacon]). */
    val quartileBeacon: QuartileVideoBeacon?
        get() = quartileVideoBeacon

    /** The video part of the ad's native unit. */
    val videoSection: YahooNativeAdUnit.VideoSection
        get() = getAdUnit().videoSection
}
