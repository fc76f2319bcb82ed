package com.quatador.mobile.ads.sponsoredmoments.models

/**
 * A display ad (used in `SMAdPlacement`): HTML markup from the ads service's
 * answer (`set.offer.markupList[0].markup.markup`) and the creative's size, when it has one.
 */
open class DisplayAd : SMAd() {
    var set: MarkupSet? = null
    var width: Int? = null
    var height: Int? = null

    init {
        isDisplayAd = true
    }

    class MarkupSet(val offer: Offer?)

    class Offer(val markupList: List<MarkupEntry>?)

    class MarkupEntry(val markup: Markup?)

    class Markup(val markup: String?)
}
