package com.quatador.mobile.ads.sponsoredmoments.analytics

/**
 * The load timing of a GAM ad in a container (used in `SponsoredMomentsAdContainer`,
 * beside the Taboola one, `AdLatencyMetric`): when the placement
 * started, when the ad call went out, whether it was a refresh or a prefetch, and when the ad was
 * ready and began to render (epoch milliseconds, 0 until reached).
 */
class GamAdLatencyMetric(
    val startTimestamp: Long,
    var adCallTimestamp: Long,
    val isRefresh: Boolean,
    val isPreFetch: Boolean
) {
    var adReadyTimestamp: Long = 0L
    var renderStartTimestamp: Long = 0L
}
