package com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam

import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.quatador.mobile.ads.sponsoredmoments.manager.LocationServiceManager
import com.quatador.mobile.ads.sponsoredmoments.utils.CustomTargetingKeys
import org.prebid.mobile.BannerAdUnit
import org.prebid.mobile.OnCompleteListener
import org.prebid.mobile.ResultCode

/**
 * The end of a loader's Prebid auction (done, timed out or failed): the request is timed and
 * tagged as a request without Prebid is (its debug targeting, the location status that the
 * auction used), then [callback] sends it to GAM.
 */
class PrebidCompleteListener(
    private val loader: GamAdsLoader,
    private val request: AdManagerAdRequest,
    private val adUnit: BannerAdUnit,
    private val requestWillRenderTime: Long,
    private val callback: () -> Unit
) : OnCompleteListener {
    override fun onComplete(resultCode: ResultCode) {
        loader.markRequestStart()
        loader.addDebugTargeting(request)
        request.customTargeting.putString(
            CustomTargetingKeys.PREBID_LOCATION.targetingKey,
            (loader.locationData?.status ?: LocationServiceManager.LocationStatus.NOT_ENABLED).value
        )
        callback()
    }
}
