package com.quatador.mobile.ads.sponsoredmoments.models.taboola

import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.taboola.utils.TaboolaUtils.TaboolaPixelType
import kotlinx.coroutines.CompletableDeferred

/**
 * The beacon firing of a Taboola native ad from the ads service (used by `SMTaboolaNativeAd`,
 * as `TaboolaNativeAd` fires its own): click pixels on every click;
 * impression pixels until each has been sent once, after which impressions are blocked.
 */
internal object TaboolaNativeAdUtil {
    suspend fun fireClickBeaconsBlock(ad: SMTaboolaNativeAd) {
        var allFired = true
        for (url in ad.clickPixels) {
            allFired = fire(ad, TaboolaPixelType.CLICK, url) && allFired
        }
        SponsoredMomentsComponents.instance.analyticsTracker.logTaboolaNativeBeaconFired(
            ad.adUnitString, TaboolaPixelType.CLICK, ad.clickPixels.isNotEmpty(), allFired, null
        )
    }

    suspend fun fireImpressionBlock(ad: SMTaboolaNativeAd) {
        for ((url, sent) in ad.impressionPixels.entries.toList()) {
            if (!sent) {
                ad.impressionPixels[url] = fire(ad, TaboolaPixelType.IMPRESSION, url)
            }
        }
        ad.isImpressionBlocked = ad.impressionPixels.values.all { it }
        // A later call fires the pixels that failed this time.
        ad.impressionSent.set(false)
        SponsoredMomentsComponents.instance.analyticsTracker.logTaboolaNativeBeaconFired(
            ad.adUnitString, TaboolaPixelType.IMPRESSION, ad.impressionPixels.isNotEmpty(), ad.isImpressionBlocked, null
        )
    }

    /** Fires [url] and waits for its outcome. */
    private suspend fun fire(ad: SMTaboolaNativeAd, type: TaboolaPixelType, url: String): Boolean {
        val done = CompletableDeferred<Boolean>()
        SponsoredMomentsComponents.instance.taboolaUtils.fireBeaconUrl(ad.adUnitString, type, url) { done.complete(it) }
        return done.await()
    }
}
