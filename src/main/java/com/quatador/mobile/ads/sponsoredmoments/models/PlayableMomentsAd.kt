package com.quatador.mobile.ads.sponsoredmoments.models

/**
 * A playable ad (written from its callers in `SMAdPlacement`): the URL of the page that is played.
 */
open class PlayableMomentsAd : SMAd() {
    var playableUrl: String? = null

    init {
        isPlayableAd = true
    }
}
