/*
 * One function object serves two GamAdsLoader callbacks and casts the result according to
 * callbackType. For a banner with Prebid active, it logs telemetry and hands the view to Prebid's
 * creative-size lookup, whose listener carries the load on. Otherwise it wraps the view in GamAd
 * and reports the load at once. Results are written straight into the loader's fields.
 */
package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam

import android.util.Log
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.model.GamAd
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics.EventNames
import org.prebid.mobile.addendum.AdViewUtils

// Callbacks of GamAdsLoader: type 0 receives the advertising id info, any other type a loaded banner.
class GamBannerLoadCallback(
    private val loader: GamAdsLoader,
    private val callbackType: Int
) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        when (callbackType) {
            0 -> {
                // A null info or a null id stores an empty device id instead of null.
                val adIdInfo = result as com.google.android.gms.ads.identifier.AdvertisingIdClient.Info?
                loader.deviceId = adIdInfo?.id ?: ""
            }

            else -> {
                // This cast is unchecked, so a null or a result of another type throws
                // ClassCastException here.
                val adView = result as AdManagerAdView
                // The flag is cleared before either branch below runs.
                loader.adLoaded = false
                val adUnitId = loader.adUnitString

                // On the Prebid branch the ad is not stored here; the size listener gets the
                // loader and the view to do that later.
                if (loader.isPrebidActive()) {
                    loader.analytics.logTelemetryEvent(
                        EventNames.PREBID_RENDER_SUCCESS, mapOf(
                            "adUnitString" to adUnitId,
                            "auctionId" to loader.auctionId,
                            "adSize" to loader.getAdSizeStrings()
                        )
                    )
                    AdViewUtils.findPrebidCreativeSize(
                        adView,
                        PrebidSizeListenerWithModel(loader, adView)
                    )
                } else {
                    loader.ad = GamAd(adView)
                    // On the non-Prebid branch the load completes right away.
                    loader.doAdLoadedCallback()
                }

                // This success line is logged on both branches, even when the Prebid size lookup
                // may still be pending.
                Log.d(GamAdsLoader::class.java.simpleName, "Successfully load GAM banner ad with adUnitId:$adUnitId")
            }
        }
    }
}
