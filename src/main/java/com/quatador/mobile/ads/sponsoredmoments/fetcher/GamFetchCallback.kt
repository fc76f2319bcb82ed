/*
 * Handles the result of one GAM ad request for a given ad unit and placement on behalf of an
 * AdFetcher. On success it wraps the ad as a direct (view) or custom (native) ad state and marks
 * the request for the ad unit and placement key complete in the module factory. It then stores the
 * ad there and hands the factory's ads for that key back through AdFetcher.deliverAds. On failure
 * it also completes the request and logs the failure, reports a prefetch failure event when the
 * config asks for it, and maps the GAM error type to one of three fetcher error codes.
 */
package com.quatador.mobile.ads.sponsoredmoments.fetcher

import android.util.Log
import com.datadog.android.okhttp.internal.utils.a as AdsServiceResult
import com.google.android.gms.measurement.internal.f0
import com.google.android.gms.measurement.internal.AdsServiceCallback
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.AdServiceError
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.GamAd
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.status.GAMAdsServiceError.GAMErrorType
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics.EventNames
import com.quatador.mobile.ads.sponsoredmoments.analytics.AdLoadTiming
import com.quatador.mobile.ads.sponsoredmoments.models.AdUnitCacheKey
import com.quatador.mobile.ads.sponsoredmoments.models.gam.GamCustomAd
import com.quatador.mobile.ads.sponsoredmoments.models.gam.GamDirectAd
import com.quatador.mobile.ads.sponsoredmoments.prefetch.logAdFailure
import com.quatador.mobile.ads.sponsoredmoments.prefetch.logAdSuccess
import com.quatador.mobile.ads.sponsoredmoments.utils.AdUtils
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

class GamFetchCallback(
    val fetcher: AdFetcher,
    val adUnitId: String,
    val adListener: AdLoadTiming?,
    val placementId: String,
    val config: AdFetchConfig?
) : AdsServiceCallback(7) {

    override fun onLoadSuccess(result: AdsServiceResult) {
        val ad = result as GamAd

        // A view ad takes precedence over a native ad; when the result carries neither,
        // baseAdState is null and nothing is stored, logged or delivered, though the request is
        // still completed below.
        val baseAdState = ad.gamAdView?.let { adView ->
            GamDirectAd(adUnitId, ad).also { gamAd ->

                adListener?.let { gamAd.analyticsTracker = it }
            }
        } ?: ad.nativeAd?.let {
            GamCustomAd(adUnitId, ad)
        }

        val adCacheKey = AdUnitCacheKey.create(adUnitId, placementId)
        val moduleFactory = SponsoredMomentsComponents.instance.moduleFactory
        // This runs on every success callback, including one with no usable ad, before any ad
        // state is stored.
        moduleFactory.completeRequest(adCacheKey)
        baseAdState?.apply {
            primaryRequest = adCacheKey
            val isDarkMode = com.quatador.mobile.ads.sponsoredmoments.utils.isDarkMode(fetcher.context, config)
            val adUnitOverride = config?.adUnitIdOverride
            // Analytics are reported under the override ad unit when one is set
            val analyticsData = f0.g(
                252, if (!adUnitOverride.isNullOrEmpty()) adUnitOverride else adUnitId,
                null, null, null, null, isDarkMode, false
            )
            mAnalyticsData = analyticsData
            moduleFactory.addAd(this)
            SponsoredMomentsComponents.instance.logger.logAdSuccess(analyticsData)
            val p2StateMap = ConcurrentHashMap<String, Any>()
            // The single-entry map holds, under the ad unit id, whatever the factory returns for
            // this ad unit and placement key after the add above.
            p2StateMap[adUnitId] = moduleFactory.getAds(adCacheKey)
            AdFetcher.deliverAds(
                fetcher, adUnitId, p2StateMap,
                AdFetcher.createRequestKey(adUnitId, placementId, config?.isEnabled, false)
            )
        }
    }

    override fun onLoadFailed(code: AdServiceError, errorMessage: String?) {
        Log.d("g", "Failed to load GAM ad with adUnitString: $adUnitId, Error: $errorMessage")

        SponsoredMomentsComponents.instance.moduleFactory.completeRequest(AdUnitCacheKey.create(adUnitId, placementId))

        val analyticsLogger = fetcher.analyticsLogger
        val isDarkMode = com.quatador.mobile.ads.sponsoredmoments.utils.isDarkMode(fetcher.context, config)
        val adUnitOverride = config?.adUnitIdOverride
        val analyticsData = f0.g(
            252, if (!adUnitOverride.isNullOrEmpty()) adUnitOverride else adUnitId,
            null, null, null, null, isDarkMode, false
        )
        SponsoredMomentsComponents.instance.logger.logAdFailure(analyticsData)

        // This value is the request key built from the ad unit, placement and enabled flag, the
        // same key the success path delivers to.
        val priority = AdFetcher.createRequestKey(adUnitId, placementId, config?.isEnabled, false)
        val errorType = code as GAMErrorType
        // The prefetch failure event is sent only when a config exists and marks the fetch as a
        // prefetch; pos falls back to -1 when the analytics data has no priority, and ecode is the
        // error type's ordinal as a string.
        if (config != null && config.isPrefetch) {
            val params = HashMap<String, Any?>()
            params["id"] = analyticsData.adUnitName
            params["pos"] = analyticsData.priority ?: -1
            params["ecode"] = errorType.ordinal.toString()
            params["reason"] = errorMessage
            params["selection_policy"] = analyticsLogger.getPrefetchVariant()
            analyticsLogger.logEvent(EventNames.IP_PREFETCH_FAIL, params)
        }
        // Configuration, resize and invalid-request errors map to a setup error, failed loads and
        // network errors map to a loading error, and every other type maps to an unknown error.
        when (errorType) {
            GAMErrorType.GAM_CONFIG_ERROR, GAMErrorType.GAM_AD_RESIZE_ERROR,
            GAMErrorType.GAM_AD_REQUEST_INVALID_ERROR -> {
                fetcher.notifyError(SMAdFetcher.AdErrorCode.AD_SETUP_ERROR.errorCode, priority)
            }
            GAMErrorType.GAM_AD_FAIL_TO_LOAD_ERROR, GAMErrorType.GAM_NETWORK_ERROR -> {
                fetcher.notifyError(SMAdFetcher.AdErrorCode.AD_LOADING_ERROR.errorCode, priority)
            }
            else -> {
                fetcher.notifyError(SMAdFetcher.AdErrorCode.AD_UNKNOWN_ERROR.errorCode, priority)
            }
        }
    }
}
