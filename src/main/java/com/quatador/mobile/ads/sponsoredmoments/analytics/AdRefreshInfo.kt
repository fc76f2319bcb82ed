package com.quatador.mobile.ads.sponsoredmoments.analytics

/**
 * What a refreshed ad's fetch reports (used in `SponsoredMomentsAdContainer`):
 * how many times the placement refreshed, what triggered it, and whether the ad before it filled
 * the full height.
 */
data class AdRefreshInfo(
    val refreshCount: Int,
    val trigger: AdRefreshTrigger,
    val isFullHeight: Boolean
)
