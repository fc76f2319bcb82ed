package com.quatador.mobile.ads.sponsoredmoments.ui

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.config.PlacementConfig
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetchCallback
import com.quatador.mobile.ads.sponsoredmoments.fetcher.FetchObserver
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.models.BaseAdState
import java.lang.ref.WeakReference

/**
 * Base container view for ads in the Sponsored Moments SDK. Receives fetch callbacks and holds
 * the ad model, the ad container and the placement configuration.
 *
 * @property adModel data model that holds ad data and all the fields.
 * @property adContainer container that holds add views inside of ad container view.
 * @property viewRef a reference that holds ad container view.
 * @property callbackRef a reference that holds callback listener.
 */
abstract class AdContainerView(context: Context) : RelativeLayout(context), AdFetchCallback, FetchObserver {
    lateinit var adModel: BaseAdState
    var adContainer: ViewGroup? = null
    internal lateinit var adConfig: PlacementConfig
    internal val hasAdConfig: Boolean get() = ::adConfig.isInitialized

    var viewRef: WeakReference<Any>? = null
    var callbackRef: WeakReference<Any>? = null

    /**
     * Resolution order: the test placement's first ad unit in test mode, then the configured ad
     * unit string, then the SDK default, else null.
     */
    open val adUnitStringOrDefault: String?
        get() {
            // Throws if adConfig has not been assigned before this getter runs.
            val adUnitID = adConfig.placementId

            // if is in test mode, return test ad unit
            if (!TextUtils.isEmpty(adUnitID) && SMAdManager.getInstance().getTestMode()) {
                val nativePlacementConfig = SponsoredMomentsComponents.getInstance()
                    .placementConfigManager!!.getPlacementById(adUnitID)
                // Only the first ad unit of the test placement is used; an empty list falls
                // through to the normal lookup.
                if (nativePlacementConfig != null && !nativePlacementConfig.adUnits.isEmpty()) {
                    return nativePlacementConfig.adUnits[0]
                }
            }

            val result = adConfig.adUnitString

            // An empty ad unit string counts as unset and falls back to the SDK default.
            if (result != null && result.isNotEmpty()) {
                return result
            }
            val sdkAdConfig = SMAdManager.getInstance().config
            if (sdkAdConfig != null) {
                return sdkAdConfig.defaultAdUnit
            }

            return null
        }

    open val additionalBeaconsParams: Map<String, String>
        get() {
            // Returns a new map on each access, so subclasses can add entries without touching
            // shared state.
            val beaconParams: MutableMap<String, String> = HashMap()
            beaconParams["AD_PS"] = 3.toString()
            return beaconParams
        }

    open val taboolaStreamSingleAdUnitString: String
        get() = adConfig.adUnitString + adConfig.placementType
}
