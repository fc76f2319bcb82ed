package com.quatador.mobile.ads.sponsoredmoments.models

/**
 * An ad that opens on a tap (its callers: `SMAdPlacement` sends the impression of a
 * tappable ad at once unless the ad defers it to the tap).
 */
interface TappableAd {
    val isImpressionDeferred: Boolean
}
