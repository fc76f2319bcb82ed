package com.quatador.mobile.ads.sponsoredmoments.models.taboola

import com.quatador.mobile.ads.sponsoredmoments.models.SMAd

/**
 * A Taboola ad as a container shows it (its callers: `SponsoredMomentsAdContainer`
 * fires its impression once it has been in view for a second).
 */
open class SMTaboolaAd : SMAd() {
    init {
        isTaboolaAd = true
    }
}
