package com.yahoo.news.ads.model

import android.view.View
import com.flurry.android.internal.AdParams

/** A native ad as a stream row: what it shows, and callbacks that report its events to the ad. */
data class AdStreamItem(
    val adId: String?,
    val adTitle: String?,
    val sponsorName: String?,
    val sponsoredText: String?,
    val shortformImageUrl: String?,
    val longformImageUrl: String?,
    val landingPageUrl: String?,
    val hasActionInteraction: Boolean,
    val callToActionText: String?,
    val imageId: String?,
    val displayType: Int,
    val onAdClicked: (AdParams) -> Unit,
    val onAdCtaClicked: (AdParams) -> Unit,
    val onAdSponsorshipInfo: () -> Unit,
    val onAdShown: (AdParams, View) -> Unit,
)

typealias FlurryAdStreamItem = AdStreamItem
