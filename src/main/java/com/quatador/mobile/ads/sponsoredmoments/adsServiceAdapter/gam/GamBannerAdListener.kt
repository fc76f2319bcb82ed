/*
 * Handles the Google Ad Manager banner callbacks for one GamAdsLoader and reports each outcome
 * back to it. A load failure maps the SDK error code onto GAMErrorType and passes it to
 * notifyResult. A load success returns early when useAdLoader is set. Otherwise, with Prebid
 * active and a view present, it hands the view to PrebidSizeListener, which calls
 * doAdLoadedCallback once the size resolves or fails; in all other cases it calls
 * doAdLoadedCallback directly. The adLoaded flag is shared: it is cleared on each load, set by the
 * size listener, and sent as prebid_won at impression.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam

import android.graphics.Rect
import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.status.GAMAdsServiceError.GAMErrorType
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics.EventNames
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import org.prebid.mobile.addendum.AdViewUtils

/**
 * GAM banner ad listener callback.
 *
 */
class GamBannerAdListener(private val gamBannerAd: GamAdsLoader, private val adView: AdManagerAdView?) : AdListener() {

    /**
     * GAM callback for load failure.
     * @param error The GAM load error.
     */
    override fun onAdFailedToLoad(error: LoadAdError) {
        // The code is read once and used for both the telemetry status and the enum mapping below.
        val errorCode = error.code
        val adUnitString = gamBannerAd.adUnitString
        // Prebid failure telemetry is sent only while Prebid is active; statusCode tags the number
        // as a GAM LoadAdError so it can be told apart from size-resolution failures logged under
        // the same event.
        if (gamBannerAd.isPrebidActive()) {
            gamBannerAd.analytics.logTelemetryEvent(
                EventNames.PREBID_FAILURE,
                mapOf(
                    "adUnitString" to adUnitString,
                    "auctionId" to gamBannerAd.auctionId,
                    "statusCode" to "$errorCode GAM LoadAdError",
                    "placement_id" to gamBannerAd.placementId,
                    "provider_name" to gamBannerAd.providerName,
                    "ad_priority" to SMAdManager.getInstance().getPrioritizingStrategy()?.name,
                    "custom_signals" to SponsoredMomentsComponents.instance.adMetaParser
                        .customSignals.toList()
                )
            )
        }
        Log.d(
            "k",
            "Fail to load GAM banner ad with adUnitId:$adUnitString, error:$error, responseInfo:${error.responseInfo}"
        )
        // The code is treated as an index into GAMErrorType entries. Code 2 with at least three
        // entries gives values()[2]; code -1, or any code at or past the entry count, falls back
        // to GAM_OTHER_ERROR instead of throwing.
        val gamError = when {
            errorCode >= 0 && errorCode < GAMErrorType.values().size -> GAMErrorType.values()[errorCode]
            else -> GAMErrorType.GAM_OTHER_ERROR
        }
        val errorMessage = error.toString()
        // The loader gets both the mapped enum and the full error text, including response info.
        gamBannerAd.notifyResult(gamError, errorMessage)
    }

    /**
     * GAM callback for load success.
     */
    override fun onAdLoaded() {
        super.onAdLoaded()
        // The load time is recorded only when prefetch info exists; a null prefetchInfo is
        // skipped.
        gamBannerAd.prefetchInfo?.let {
            it.gamLoadTimeMs = SponsoredMomentsComponents.instance.timeProvider.currentTimeMillis()
        }
        // The flag is cleared on every load, and only PrebidSizeListener.success sets it back to
        // true. The impression event reports it as prebid_won, so a load without a resolved Prebid
        // size reads false.
        gamBannerAd.adLoaded = false
        // With useAdLoader set, this returns before any analytics, telemetry, loaded callback or
        // success log.
        if (gamBannerAd.useAdLoader) {
            return
        }
        // The view is required here because Prebid resolves the creative size from it.
        if (gamBannerAd.isPrebidActive() && adView != null) {
            val sponsoredMomentsContext = SponsoredMomentsComponents.instance
            if (sponsoredMomentsContext.adConfig.isAnalyticsV2Enabled()) {
                val analyticsReporter = sponsoredMomentsContext.analyticsReporter
                analyticsReporter.onGAMResponse()
            }
            gamBannerAd.analytics.logTelemetryEvent(
                EventNames.PREBID_RENDER_SUCCESS,
                mapOf(
                    "adUnitString" to gamBannerAd.adUnitString,
                    "auctionId" to gamBannerAd.auctionId,
                    "adSize" to gamBannerAd.getAdSizeStrings(),
                    "placement_id" to gamBannerAd.placementId,
                    "provider_name" to gamBannerAd.providerName,
                    "ad_priority" to SMAdManager.getInstance().getPrioritizingStrategy()?.name,
                    "custom_signals" to sponsoredMomentsContext.adMetaParser.customSignals.toList()
                )
            )
            // The loaded callback is deferred: both success and failure of the listener call
            // doAdLoadedCallback, so it fires only after size resolution ends.
            val listener = PrebidSizeListener(gamBannerAd, adView)
            AdViewUtils.findPrebidCreativeSize(adView, listener)
        } else {
            // Without Prebid, or without a view, loading completes at once.
            gamBannerAd.doAdLoadedCallback()
        }
        Log.d(
            "k",
            "Successfully load GAM banner ad with adUnitId:${gamBannerAd.adUnitString}"
        )
    }

    /**
     * GAM callback for impression
     */
    override fun onAdImpression() {
        super.onAdImpression()
        // This stays 0.0 unless the prefetch branch below measures a visible area.
        var viewRatio: Double = 0.0
        // The parameter maps are joined with +, and for any duplicate key the later map's value
        // replaces the earlier one.
        gamBannerAd.analytics.logTelemetryEvent(
            EventNames.GAM_AD_IMPRESSION_EVENT, mapOf(
                "adUnitString" to gamBannerAd.adUnitString,
                "resultMsg" to "Impression fired",
                "placement_id" to gamBannerAd.placementId,
                "provider_name" to gamBannerAd.providerName,
                "ad_priority" to SMAdManager.getInstance().getPrioritizingStrategy()?.name,
                "custom_signals" to SponsoredMomentsComponents.instance.adMetaParser
                    .customSignals.toList()
            ) + gamBannerAd.commonEventParams() + mapOf("prebid_won" to gamBannerAd.adLoaded) +
                    (adView?.let { ad ->
                        mapOf(
                            "view" to run {
                                // "view" is the on-screen fraction of the ad. A hidden or
                                // zero-sized view yields 0.0.
                                if (!ad.isShown || ad.width == 0 || ad.height == 0) return@run 0.0
                                val r = Rect()
                                // A false return means no part of the view is on screen.
                                // Otherwise, for a 300x250 view with a 300x125 visible rect, the
                                // ratio is 37500/75000 = 0.5, and coerceIn keeps it within 0..1.
                                if (!ad.getGlobalVisibleRect(r)) return@run 0.0
                                val visible = r.width().toDouble() * r.height()
                                val area = ad.width.toDouble() * ad.height.toDouble()
                                if (area <= 0.0) 0.0 else (visible / area).coerceIn(0.0, 1.0)
                            }
                        )
                    } ?: emptyMap())
        )
        // The impression goes to the v2 reporter only when the config enables it.
        SponsoredMomentsComponents.instance.let { sponsoredMomentsComponents ->
            if (sponsoredMomentsComponents.adConfig.isAnalyticsV2Enabled()) {
                sponsoredMomentsComponents.analyticsReporter.onImpressionFired(gamBannerAd.ad)
            }
        }
        // The placeholder is told the ad is ready at impression time, not at load.
        gamBannerAd.placeholderRenderer?.onAdReady()
        if ((gamBannerAd.prefetchInfo) != null) {
            // The same visible ratio is computed again, because the value inside the telemetry map
            // is not kept.
            if (adView != null && adView.isShown && adView.width != 0 && adView.height != 0) {
                val rect = Rect()
                if (adView.getGlobalVisibleRect(rect)) {
                    val visible = rect.width().toDouble() * rect.height().toDouble()
                    val area = adView.width.toDouble() * adView.height.toDouble()
                    viewRatio = if (area > 0) (visible / area).coerceIn(0.0, 1.0) else 0.0
                }
            }
            // Latency start is marked only when some part of the ad is visible. The !! relies on
            // the null check just above.
            if (viewRatio > 0) {
                gamBannerAd.analytics.markAdLatencyStart(gamBannerAd.prefetchInfo!!)
            }
            // The impression timestamp and the OTel latency event are sent whenever prefetch info
            // exists, even if the ad was not visible.
            gamBannerAd.prefetchInfo?.let {
                // Finalize impression timestamp
                it.markImpressionFired(
                    SponsoredMomentsComponents.instance.timeProvider.currentTimeMillis()
                )
                // Send OpenTelemetry event for ad latency tracking
                SponsoredMomentsComponents.instance.analyticsTracker
                    .logAdLatencyOTelEvent(it, gamBannerAd.adUnitString)
            }
        }

    }

    /**
     * GAM callback for click.
     */
    override fun onAdClicked() {
        super.onAdClicked()
        // Click telemetry carries the same placement and priority fields as the other events.
        gamBannerAd.analytics.logTelemetryEvent(
            EventNames.GAM_AD_CLICKED_EVENT, mapOf(
                "adUnitString" to gamBannerAd.adUnitString,
                "resultMsg" to "Ad clicked",
                "placement_id" to gamBannerAd.placementId,
                "provider_name" to gamBannerAd.providerName,
                "ad_priority" to SMAdManager.getInstance().getPrioritizingStrategy()?.name,
                "custom_signals" to SponsoredMomentsComponents.instance.adMetaParser
                    .customSignals.toList()
            )
        )
        // The renderer is told of the click after the event is logged.
        gamBannerAd.placeholderRenderer?.onAdClicked()
    }

    /**
     * GAM callback for close.
     */
    override fun onAdClosed() {
        super.onAdClosed()
        // Close telemetry mirrors the click event, with its own event name and message.
        gamBannerAd.analytics.logTelemetryEvent(
            EventNames.GAM_AD_CLOSE_EVENT, mapOf(
                "adUnitString" to gamBannerAd.adUnitString,
                "resultMsg" to "Ad closed",
                "placement_id" to gamBannerAd.placementId,
                "provider_name" to gamBannerAd.providerName,
                "ad_priority" to SMAdManager.getInstance().getPrioritizingStrategy()?.name,
                "custom_signals" to SponsoredMomentsComponents.instance.adMetaParser
                    .customSignals.toList()
            )
        )
        // The renderer is notified last, after the close event is logged.
        gamBannerAd.placeholderRenderer?.onAdClosed()
    }
}
