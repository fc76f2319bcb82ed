package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam

import android.util.Log
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.GamAd
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics.EventNames
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import org.prebid.mobile.addendum.AdViewUtils
import org.prebid.mobile.addendum.PbFindSizeError

/**
 * Prebid size resolve callback that also keeps the banner as the loaded ad.
 */
class PrebidSizeListenerWithModel(private val gamBannerAd: GamAdsLoader, private val adView: AdManagerAdView) :
    AdViewUtils.PbFindSizeListener {

    /**
     * Prebid callback for a resolved creative size.
     *
     * @param width  The width to be loaded in GAM.
     * @param height The height to be loaded in GAM.
     */
    override fun success(width: Int, height: Int) {
        // The flag is raised before the callback reports the load, so the impression telemetry can
        // read it as prebid_won; failure leaves it as GamBannerAdListener.onAdLoaded cleared it.
        gamBannerAd.adLoaded = true
        // The view is resized to the creative size Prebid found, so the banner is not shown at the
        // requested slot size.
        adView.setAdSizes(AdSize(width, height))
        Log.d(
            "k",
            "Successfully set Prebid Ad Size with adUnitId:${gamBannerAd.adUnitString}"
        )
        gamBannerAd.analytics.logTelemetryEvent(
            EventNames.PREBID_WINNER_SUCCESS, mapOf(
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
        // The ad model is set before onAdLoaded so the loader already holds the banner when it
        // reports the load.
        gamBannerAd.ad = GamAd(adView)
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
        // This failure event carries only unit, auction and status, unlike the fuller set in the
        // success path.
        gamBannerAd.analytics.logTelemetryEvent(
            EventNames.PREBID_FAILURE, mapOf(
                "adUnitString" to gamBannerAd.adUnitString,
                "auctionId" to gamBannerAd.auctionId,
                "statusCode" to "${error.code} prebid PbFindSizeError"
            )
        )
        // Failure still stores the view and reports a load, because GAM did return a banner and
        // only the size lookup failed; the view keeps its requested sizes.
        gamBannerAd.ad = GamAd(adView)
        gamBannerAd.doAdLoadedCallback()
    }
}
