package com.quatador.mobile.ads.sponsoredmoments.models

/**
 * A playable ad (used in `SMAdPlacement`): the URL of the page that is played.
 */
open class PlayableMomentsAd : SMAd() {
    var playableUrl: String? = null

    init {
        isPlayableAd = true
    }
}
