/*
 * Maps a Flurry native ad unit to a FlurryAdStreamItem, copying its text, image URLs and landing
 * page, and passing lambdas that send click, call-to-action, icon and impression events back to
 * the same unit.
 */
package com.yahoo.news.ads.model

import com.flurry.android.internal.YahooNativeAdUnit

/**
 * Convert the YahooNativeAdUnit to FlurryAdStreamItem
 */
internal fun YahooNativeAdUnit.asFlurryAdStreamItem(): FlurryAdStreamItem {
    val adUnit = this
    // A missing image or call-to-action section gives a null field through the safe calls below,
    // not a failure.
    return FlurryAdStreamItem(
            adUnit.id,
            adUnit.headline,
            adUnit.sponsor,
            adUnit.sponsoredText,
            adUnit.get627By627Image()?.url?.toString(),
            adUnit.get1200By627Image()?.url?.toString(),
            adUnit.landingPageUrl,
            adUnit.interactionTypeVal == 2,
            adUnit.callToActionSection?.callToActionText,
            // only video ads carry a video id
            if (adUnit.mediaType == 1) adUnit.id else null,
            adUnit.displayType, { adParams ->
        adUnit.notifyClicked(adParams)
    }, { adParams ->
        adUnit.notifyCallToActionClicked(adParams)
    }, {
        // Unlike the other callbacks, the icon click passes no ad parameters.
        adUnit.notifyAdIconClicked()
    }, { adParams, view ->
        adUnit.notifyShown(adParams, view)
    }
    )
}
