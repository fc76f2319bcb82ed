package com.quatador.mobile.ads.sponsoredmoments.ui

/**
 * The container's timed and visibility hooks (written from its callers in
 * `SponsoredMomentsAdContainer`): kind 0 is the refresh timer's task (the ad is refreshed), kind 1
 * the visibility tracker's first-visible task (the impression is recorded).
 */
class PlacementCallback(
    private val container: SponsoredMomentsAdContainer,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> container.refreshAd()
            else -> container.recordImpression()
        }
    }
}
