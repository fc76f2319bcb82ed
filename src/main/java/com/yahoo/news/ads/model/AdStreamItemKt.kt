/*
 * Turns a native ad unit into an AdStreamItem, copying its text and URLs and wrapping its notify
 * methods as callbacks.
 */
package com.yahoo.news.ads.model

import com.flurry.android.internal.YahooNativeAdUnit

internal fun YahooNativeAdUnit.asAdStreamItem(): AdStreamItem {
    // hasActionInteraction is true only when interactionTypeVal is 2, and image URLs are null when
    // that image size is missing.
    return AdStreamItem(
        adId = id,
        adTitle = headline,
        sponsorName = sponsor,
        sponsoredText = sponsoredText,
        shortformImageUrl = get627By627Image()?.url?.toString(),
        longformImageUrl = get1200By627Image()?.url?.toString(),
        landingPageUrl = landingPageUrl,
        hasActionInteraction = interactionTypeVal == 2,
        callToActionText = callToActionSection?.callToActionText,
    imageId =
        if (mediaType == 1) {
            // The ad id is reused as imageId only when mediaType is 1, and other media types get
            // null.
            id
        } else {
            null
        },
    onAdClicked = { adParams -> notifyClicked(adParams) },
    onAdCtaClicked = { adParams -> notifyCallToActionClicked(adParams) },
    onAdSponsorshipInfo = {
        notifyAdIconClicked()
    },
    onAdShown = { adParams, view -> notifyShown(adParams, view) },
    displayType = displayType,
)
}
