package com.quatador.mobile.ads.sponsoredmoments.ui

import android.content.Context
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.bumptech.glide.request.RequestOptions
import com.flurry.android.internal.AdParams
import com.quatador.mobile.ads.sponsoredmoments.adfeedback.AdFeedbackManager
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdPlacementConfig
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdsFetcher
import com.quatador.mobile.ads.sponsoredmoments.listener.helper.ListenerHelper
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd
import com.quatador.mobile.ads.sponsoredmoments.models.smNativeAd.SMNativeAdParams
import java.lang.ref.WeakReference

/**
 * Abstract class for all native ads view types
 */

abstract class AbstractBaseAdPlacement : RelativeLayout, AdFeedbackManager.AdFeedbackListener, AdsFetcher.AdFetchListener {

    enum class LargeCardAdType {
        STATIC,
        VIDEO,
        CAROUSEL,
        GRAPHICAL_CAROUSEL,
        HTML_3D,
        PENCIL,
        SCROLLABLE_VIDEO,
        COLLECTION
    }

    // Public: SMExpandAdActivity sets the ad and its container on the placement it builds.
    lateinit var ad: SMAd
    var adContainer: ViewGroup? = null
    @JvmField var config: SMAdPlacementConfig? = null
    /**
     * Read once, when the view is constructed; later changes to the manager setting are not seen
     * by this view.
     */
    protected val isSponsoredEnabled: Boolean? = SMAdManager.getInstance().isSponsoredEnabled()
    // keeps track if the ad request made is already on progress
    protected var isRequestPending: Boolean = false
    // keeps track if the impression beacon is already logged for the viewed ads
    protected var isImpressionLogged: Boolean = false
    // stores the reference to the user provided listener class for every ad events
    protected var listener: WeakReference<SMAdPlacementConfig.AdEventListener>? = null
    protected val listenerHelper: ListenerHelper
    var adFeedbackManager: AdFeedbackManager? = null

    constructor(context: Context) : super(context) {
        // Initiate the listener helper to take care of the ad event callbacks
        listenerHelper = ListenerHelper()
    }

    abstract fun bindAdView()

    final override fun onAdDismissed() {
        listener?.get()?.onRefresh()
    }

    final override fun onAdClicked() {
        listener?.get()?.onShow()
    }

    final override fun onAdRefreshed() {
        // The view is bound again before listeners are notified, so the listener sees the
        // refreshed content.
        bindAdView()
        listener?.get()?.onDismiss()
    }

    override fun onFeedbackDismissed() {}

    override fun onAdError(code: Int, errorMessage: String?) {}

    /**
     * To return the adunit string in override classes
     * @return adunit string
     */
    override fun getAdUnitString(): String? = null

    /**
     * Get the adunit string associated with the current placement module.
     * If no adunit is set, the first tag is used, then the default adunit.
     * @return string for the adunit to load the ads
     */
    protected open val adUnitStringOrDefault: String?
        get() {
            // Throws if config has not been set, so a config must be assigned before this is read.
            var adUnitId: String? = config!!.adUnitId
            if (TextUtils.isEmpty(adUnitId)) {
                val tags = config!!.tags
                // Whether there is one tag or several, the first tag becomes the ad unit.
                if (tags != null && tags.size > 1) {
                    adUnitId = tags[0]
                } else if (tags != null && tags.size == 1) {
                    adUnitId = tags[0]
                }
            }
            // Also reached when the chosen tag is empty; the default ad unit config may be absent,
            // which leaves null.
            if (adUnitId == null || adUnitId.isEmpty()) {
                val defaultAdUnit = SMAdManager.getInstance().defaultAdUnitConfig
                adUnitId = defaultAdUnit?.adUnitId
            }
            return adUnitId
        }

    /**
     * add a sticky flag to denote if the request is of sticky request or not
     * @return Map<String,String> the sticky_flag to denote the ad request in hashmap format
     */
    protected open val additionalBeaconsParams: Map<String, String>
        get() {
            val extras = HashMap<String, String>()
            // Sticky ads report the sticky code plus three; for example, a sticky code of 1
            // reports 4 and a non-sticky ad reports 1.
            val enabled = if (ad.isSticky) SMAd.stickyCode + 3 else SMAd.stickyCode
            extras["AD_PS"] = enabled.toString()
            return extras
        }

    protected open val requestOptions: RequestOptions
        get() {
            val userOptions = SMAdManager.getInstance().getRequestOptions()
            // Falls back to a fresh RequestOptions when the user gave none, so callers never get
            // null.
            return userOptions ?: RequestOptions()
        }

    /**
     * SMAdPlacement specific ad impression params for flurry
     */
    protected fun setupAdImpressionParams() {
        // Native ads carry their beacon extras in native ad params, while other ads get a stream
        // impression. Both need config set and use its sequence as the position.
        if (ad.isNativeAd) {
            val adSeq = config!!.sequence
            val smNativeAdParams = SMNativeAdParams()
            smNativeAdParams.position = adSeq
            smNativeAdParams.display = SMNativeAdParams.AdDisplay.STREAM
            smNativeAdParams.extras.putAll(additionalBeaconsParams)
            ad.nativeAdParams = smNativeAdParams
        } else {
            ad.streamImpression = AdParams.buildStreamImpression(config!!.sequence, additionalBeaconsParams)
        }
    }
}
