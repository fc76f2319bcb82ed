package com.quatador.mobile.ads.sponsoredmoments.analytics

/**
 * Counts the GAM display ads that the ad containers render (used by the
 * container's GAM render, which reports each one while the SDK's `isGamRenderTrackingEnabled`
 * switch is on): how many were rendered and when the last one was.
 */
class GamRenderTracker {
    @Volatile
    var renderCount = 0
        private set

    @Volatile
    var lastRenderTimeMs = 0L
        private set

    /** A GAM display ad was rendered now. */
    @Synchronized
    fun onGamAdRendered() {
        renderCount++
        lastRenderTimeMs = System.currentTimeMillis()
    }
}
