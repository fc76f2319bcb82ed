package com.quatador.mobile.ads.sponsoredmoments.ui

/**
 * The container's timed and visibility hooks (used in `SponsoredMomentsAdContainer`):
 * kind 0 is the refresh timer's task, run by `AdRefreshTask` action 0
 * (an attached GAM view is refreshed with the timer trigger; onSuccess re-arms the timer), kind 1
 * the visibility tracker's first-visible task (the impression is recorded, then `AdRefreshTask`'s
 * other action reports the "ad" opportunity and logs the ad's load timing).
 */
class PlacementCallback(
    private val container: SponsoredMomentsAdContainer,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> AdRefreshTask(container, 0).invoke()
            else -> {
                container.recordImpression()
                // AdRefreshTask's other action: the "ad" opportunity and the load timing.
                AdRefreshTask(container, 1).invoke()
            }
        }
    }
}
