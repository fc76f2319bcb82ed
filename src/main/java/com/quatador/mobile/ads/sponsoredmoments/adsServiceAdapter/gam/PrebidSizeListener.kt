/*
 * Receives the outcome of Prebid creative size resolution, which GamBannerAdListener starts after
 * a successful load. On success it marks the Prebid ad as won, resizes the view to the resolved
 * size, logs winner telemetry and completes the load. On failure it logs the error and completes
 * the load anyway with the view's existing sizes. Either way doAdLoadedCallback runs exactly once
 * per resolution result.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam

import android.util.Log
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics.EventNames
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import org.prebid.mobile.addendum.AdViewUtils
import org.prebid.mobile.addendum.PbFindSizeError

/**
 * Prebid size resolve callback.
 *
 */
class PrebidSizeListener(private val gamBannerAd: GamAdsLoader, private val adView: AdManagerAdView) :
    AdViewUtils.PbFindSizeListener {

    /**
     * Prebid callback for a resolved creative size.
     *
     * @param width  The width to be loaded in GAM.
     * @param height The height to be loaded in GAM.
     */
    override fun success(width: Int, height: Int) {
        // The flag is set before the callback, so any code reading it during doAdLoadedCallback
        // sees true; the impression event later reports it as prebid_won.
        gamBannerAd.adLoaded = true
        // The view's sizes are replaced by the single resolved size; a result of 300 and 250
        // becomes AdSize(300, 250).
        adView.setAdSizes(AdSize(width, height))
        Log.d(
            "k",
            "Successfully set Prebid Ad Size with adUnitId:${gamBannerAd.adUnitString}"
        )
        gamBannerAd.analytics.logTelemetryEvent(
            EventNames.PREBID_WINNER_SUCCESS,
            mapOf(
                "adUnitString" to gamBannerAd.adUnitString,
                "auctionId" to gamBannerAd.auctionId,
                "adSize" to gamBannerAd.getAdSizeStrings(),
                "placement_id" to gamBannerAd.placementId,
                "provider_name" to gamBannerAd.providerName,
                "ad_priority" to SMAdManager.getInstance().getPrioritizingStrategy()?.name,
                "custom_signals" to SponsoredMomentsComponents.instance.adMetaParser
                    .customSignals.toList()
            )
        )
        // The loader is notified only after the size and the telemetry are in place.
        gamBannerAd.doAdLoadedCallback()
    }

    /**
     * Prebid callback for a creative size that could not be resolved.
     * @param error The error from resolving the size.
     */
    override fun failure(error: PbFindSizeError) {
        Log.d(
            "k",
            "Fail to resolve Prebid Ad Size with adUnitId: ${gamBannerAd.adUnitString}, error:$error"
        )
        // statusCode joins the Prebid error code with a label, so these failures can be told apart
        // from GAM load failures logged under the same event name.
        gamBannerAd.analytics.logTelemetryEvent(
            EventNames.PREBID_FAILURE,
            mapOf(
                "adUnitString" to gamBannerAd.adUnitString,
                "auctionId" to gamBannerAd.auctionId,
                "statusCode" to "${error.code} prebid PbFindSizeError",
                "placement_id" to gamBannerAd.placementId,
                "provider_name" to gamBannerAd.providerName,
                "ad_priority" to SMAdManager.getInstance().getPrioritizingStrategy()?.name,
                "custom_signals" to SponsoredMomentsComponents.instance.adMetaParser
                    .customSignals.toList()
            )
        )
        // Loading still completes here. adLoaded stays false, as reset in onAdLoaded, so
        // prebid_won is reported false.
        gamBannerAd.doAdLoadedCallback()
    }

}
