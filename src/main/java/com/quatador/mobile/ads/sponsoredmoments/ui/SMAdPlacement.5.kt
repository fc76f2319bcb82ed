package com.quatador.mobile.ads.sponsoredmoments.ui

import android.content.Context
import android.content.res.Configuration
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bumptech.glide.c
import com.bumptech.glide.util.e
import com.flurry.android.impl.ads.internal.YahooNativeAdUnitImpl
import com.flurry.android.impl.ads.util.LaunchUtils
import com.flurry.android.ymadlite.widget.video.VideoNativeAdController
import com.quatador.mobile.ads.sponsoredmoments.R
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.AdsServiceAdapter
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdsFetcher
import com.quatador.mobile.ads.sponsoredmoments.manager.SponsoredMomentsManager
import com.quatador.mobile.ads.sponsoredmoments.models.CollectionAd
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd
import com.quatador.mobile.ads.sponsoredmoments.panorama.PanoController
import com.quatador.mobile.ads.sponsoredmoments.panorama.SMPanoHorizontalScrollView
import com.quatador.mobile.ads.sponsoredmoments.panorama.SMTouchPointImageView
import com.quatador.mobile.ads.sponsoredmoments.ui.SMCTA.SMCTAGradientView
import com.quatador.mobile.ads.sponsoredmoments.ui.SMCTA.SMCTATextView
import com.quatador.mobile.ads.sponsoredmoments.utils.GestureHelper
import com.quatador.mobile.ads.sponsoredmoments.utils.ImageTarget
import com.quatador.mobile.ads.sponsoredmoments.utils.PromotionUtils
import com.quatador.mobile.ads.sponsoredmoments.utils.ScreenUtils
import com.quatador.mobile.ads.sponsoredmoments.utils.SMCornerTransform
import com.quatador.mobile.ads.sponsoredmoments.utils.VideoPlayerUtils.Autoplay
import com.quatador.mobile.ads.sponsoredmoments.analytics.AnalyticsTracker
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetchRequest
import java.lang.ref.WeakReference
import java.util.Queue
import kotlin.math.abs

class SMAdPlacement : AbstractBaseAdPlacement {

    enum class AdType {
        DYNAMIC_MOMENTS,
        VIDEO_AD,
        IMAGE_AD,
        AD_360,
        PLAYABLE_MOMENTS,
        AR_MOMENTS,
        LARGE_CARD_AD,
        HTML_3D,
        NATIVE_UPGRADE,
        COLLECTION_AD
    }

    enum class AdLayoutType {
        SPONSORED_MOMENTS,
        LARGE_CARD,
        LARGE_CARD_CAROUSEL,
        DISPLAY_AD_CARD
    }

    var mediaPlayer: MediaPlayer? = null

    var extraFormatFlag = false
    var extendedFormatFlag = false
    var additionalFormatFlag = false
    var videoAdController: VideoNativeAdController? = null

    var gestureHelper: GestureHelper? = null

    var panoScrollView: SMPanoHorizontalScrollView? = null
    var panoController: PanoController? = null
    var adView: View? = null
    var attachedAdView: View? = null

    var adFetcher: AdFetchRequest? = null
    var analyticsTracker: AnalyticsTracker? = null

    var hasNativeFlag: Boolean = false
    var isAttached: Boolean = false
    var is360Ad: Boolean = false
    var isClicked: Boolean = false
    var isClicked2: Boolean = false
    var isHtml3dAd: Boolean = false
    var isDetached: Boolean = false
    var isCollectionAd = false
    val screenHeight = ScreenUtils.getDisplayMetrics(context).heightPixels

    var secondaryRequested = false

    var duration = 0.0

    var isPaused = false

    var savedPosition: Long = 0L

    lateinit var contextRef: WeakReference<Context>
        private set

    /**
     * Check if autoplay is enabled based on current Autoplay settings.
     *
     * @return True if autoplay enabled, false otherwise.
     */
    fun canAutoplay(): Boolean {
        // forceAutoplay overrides the manager's Autoplay setting, including the network check
        // below.
        if (config.forceAutoplay) {
            return true
        }

        val manager = SponsoredMomentsManager.instance
        return if (manager.autoplay == Autoplay.ALWAYS || manager.autoplay == Autoplay.NO_SETTINGS) {
            true
        } else if (manager.autoplay == Autoplay.WIFI_ONLY) {
            // Assumes gestureHelper is already set. The WIFI_ONLY branch throws if it is still
            // null.
            val cm = (gestureHelper!!.context.getSystemService(Context.CONNECTIVITY_SERVICE)) as ConnectivityManager
            val network = cm.activeNetwork
            val nc = if (network != null) cm.getNetworkCapabilities(network) else null
            var wifi = false
            var cellular = false
            if (network != null && nc != null) {
                wifi = nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                cellular = nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            }
            // Under WIFI_ONLY, autoplay is refused only when the active network has cellular
            // transport and no Wi-Fi transport. No active network, or unknown capabilities, leaves
            // both flags false and so still allows autoplay.
            !(cellular && !wifi)
        } else {
            false
        }
    }

    override fun onFeedbackDismissed() {
        getAdAndDoCallback()
        // Clear as pending placement if an ad was found.
        if (ad != null) {
            AdsFetcher.instance.pendingPlacements.remove(this)
            secondaryRequested = false
        }
    }

    fun onScrollPositionChanged(scrollPosition: Int) {
        if (isViewVisible(this) || isViewVisible(adContainer!!)) {
            // Negative scroll positions are clamped to 0, so a negative offset gives the same seek
            // time as the top of the screen.
            val scroll = if (scrollPosition < 0) 0 else scrollPosition
            // Seek time scales with the scrolled distance relative to the screen height.
            var seekTime = ((abs(screenHeight - scroll)
                .toFloat() / screenHeight).toDouble() * duration).toInt()

            // Saved even when seekTime is 0, so a later restore uses the latest scroll-derived
            // position.
            savedPosition = seekTime.toLong()

            // A seek time of 0 skips all playback handling. The player is neither paused nor
            // repositioned.
            if (seekTime > 0) {
                val isPlaying = if (hasNativeFlag && videoAdController != null) {
                    videoAdController!!.playing()
                } else if (isVideoLoaded()) {
                    mediaPlayer != null && mediaPlayer!!.isPlaying
                } else {
                    false
                }
                if (isPlaying && (!hasNativeFlag || videoAdController == null)
                    && isVideoLoaded() && mediaPlayer != null
                ) {
                    mediaPlayer!!.pause()
                }

                // When the placement's own MediaPlayer is loaded and paused, nothing more is done.
                // Every other case, including native video controllers, restores the saved
                // position.
                if ((!hasNativeFlag || videoAdController == null) &&
                    isVideoLoaded() &&
                    mediaPlayer != null &&
                    isPaused
                ) {
                } else {
                    restoreVideoPosition()
                }
            }
        }
    }

    override fun bindAdView() {
        // Large-card ads replace the container's content with the hide overlay. All other ads draw
        // into the parent, or into adContainer when there is no parent.
        if (ad!!.isLargeCardAd) {
            adContainer!!.removeAllViews()
            val grayImageView: View? =
                View.inflate(context, R.layout.fb_r_hide_ad_overlay, null)
            if (grayImageView != null) {
                adContainer!!.addView(grayImageView)
                adContainer!!.layoutParams.height = getSMAdPlacementConfig().hideAdHeight
                requestLayout()
            }
        } else {
            var viewGroup = parent as ViewGroup?
            if (viewGroup == null) {
                viewGroup = adContainer
                // Without a parent or container there is nowhere to draw the hidden state, so the
                // method returns.
                if (viewGroup == null) return
            }
            this.removeAllViews()
            this.setOnClickListener(null)
            // The hidden image is shown only when both hideAdImageEnabled and showHiddenAdImage
            // are set. Otherwise the gray overlay is used.
            if (!config.hideAdImageEnabled || !getSMAdPlacementConfig().showHiddenAdImage) {
                val grayImageView: View? =
                    View.inflate(context, R.layout.fb_r_hide_ad_overlay, null)
                if (grayImageView != null) {
                    viewGroup.addView(grayImageView)
                    viewGroup.layoutParams.height = getSMAdPlacementConfig().hideAdHeight
                    requestLayout()
                }
            } else {
                val imageOnlyView: View =
                    View.inflate(contextRef.get(), R.layout.smad_card, null)
                val smImageView: SMTouchPointImageView =
                    imageOnlyView.findViewById(R.id.sponsored_moments_image_only_ad)
                val layout: RelativeLayout = imageOnlyView.findViewById(R.id.cta_layout)
                val ctaView: SMCTATextView = layout.findViewById(R.id.sponsored_moments_cta)
                val ctaBackView: SMCTAGradientView = layout.findViewById(R.id.bottom_gradient)
                val adFrameLayout: FrameLayout =
                    imageOnlyView.findViewById(R.id.sponsored_moments_image_only_ad_container)
                if (getSMAdPlacementConfig().showHiddenAdImage) {
                    smImageView.scaleType = ImageView.ScaleType.FIT_XY
                    smImageView.adjustViewBounds = true
                    ctaView.visibility = View.INVISIBLE
                    ctaBackView.visibility = View.INVISIBLE
                    smImageView.visibility = View.VISIBLE
                    val target = ImageTarget(smImageView, ImageLoadListener(this))
                    val connectedToInternet =
                        ScreenUtils.isNetworkAvailable(context)
                    // Without a network connection no image request is made, and the view is added
                    // with an empty image.
                    if (connectedToInternet) {
                        val requestBuilder =
                            c.e(context).d()
                                .T(ad!!.imageUrl)
                                .F(SMCornerTransform(contextRef.get()))
                                .M_2(getRequestOptions())
                        requestBuilder.Q(target, null, requestBuilder, e.a)
                    }

                    imageOnlyView.alpha = 0.7f
                    viewGroup.addView(imageOnlyView)

                    requestLayout()
                }
            }
        }
    }

    override fun openAdUrl() {
        // Sponsored placements open the advertise URL directly. Otherwise the browser launch is
        // tied to the ad's native unit, which must be a YahooNativeAdUnitImpl.
        if (isSponsoredEnabled) {
            PromotionUtils.openUrl(context, resources.getString(R.string.large_card_advertise_url))
        } else {
            LaunchUtils.launchBrowserActivity(
                context,
                (ad!!.getNativeAdUnit() as YahooNativeAdUnitImpl).getAdObjectId(),
                resources.getString(R.string.large_card_advertise_url),
                false,
            )
        }
    }

    /**
     *  Requests ads again with the secondary ad unit on error code 20, or passes the error
     *  code to the listener.
     *
     * @param errorCode The ad error code indicating the cause of an error
     * @param errorMessage The longer description of the cause of an error
     */
    override fun onAdError(errorCode: Int, errorMessage: String) {
        if (listener != null) {
            // If a secondary ad unit is available, request it once, else notify the listener
            if (hasSecondaryAdUnit() && errorCode == 20 && !secondaryRequested) {
                secondaryRequested = true
                bindAd(getSecondaryAdUnitString())
            } else if (listener!!.get() != null) {
                listener!!.get()?.onAdError(errorCode)
            }

            // Removed from pending placements on every error, including when a secondary request
            // has just been issued.
            AdsFetcher.instance.pendingPlacements.remove(this)
        }
    }

    /**
     * Attempts to grab an ad from the ads fetcher.
     */
    fun getAdAndDoCallback() {
        var adUnit = getAdUnitStringOrDefault()

        val fetchRequest = adFetcher
        if (fetchRequest != null) {
            if (fetchRequest.isOnDemand) {
                adUnit = getOnDemandAdUnitString()
            }
        }

        // Whenever a secondary unit exists, it replaces both the default and the on-demand unit
        // chosen above, unless the primary unit is enabled, its key is on and the device is in
        // portrait.
        if (hasSecondaryAdUnit()) {
            val manager = SponsoredMomentsManager.instance
            var usePrimaryAdUnit = false
            // If the manager's config is not loaded yet, the secondary unit is used.
            if (manager.isConfigLoaded()) {
                val smConfig = manager.config
                if (smConfig.primaryAdUnitEnabled && manager.isKeyEnabled(smConfig.primaryAdUnitKey)) {
                    // The primary ad unit is only kept in portrait orientation.
                    usePrimaryAdUnit = manager.context.resources.configuration.orientation ==
                        Configuration.ORIENTATION_PORTRAIT
                }
            }
            if (!usePrimaryAdUnit) {
                adUnit = getSecondaryAdUnitString()
            }
        }

        val ad: SMAd? = if (config.useAdFetchRequest) {
            AdsFetcher.instance.getAd(adUnit, adFetcher)
        } else {
            val fetcher = AdsFetcher.instance
            // An empty ad unit yields no ad, and the current ad is kept.
            if (!TextUtils.isEmpty(adUnit)) {
                val manager = SponsoredMomentsManager.instance
                if (manager.isMainAdUnit(adUnit)) {
                    val queue: Queue<SMAd>? = fetcher.mainAdQueues[adUnit]
                    // Serving from a main or extra queue records the current fetch marker as
                    // served. Reserve and ads-service queues leave the marker untouched.
                    fetcher.servedMarker = fetcher.fetchMarker
                    if (queue != null && queue.size > 0) queue.poll() else null
                } else if (manager.isExtraAdUnit(adUnit)) {
                    val queue: Queue<SMAd>? = fetcher.extraAdQueues[adUnit]
                    fetcher.servedMarker = fetcher.fetchMarker
                    if (queue != null && queue.size > 0) queue.poll() else null
                } else if (manager.isReserveAdUnit(adUnit)) {
                    val queue: Queue<SMAd>? = fetcher.reserveAdQueues[adUnit]
                    if (queue != null && queue.size > 0) queue.poll() else null
                } else {
                    val queue: Queue<*>? = if (manager.isAdsServiceAdUnit(adUnit)) {
                        AdsServiceAdapter.getAdQueue(adUnit)
                    } else {
                        null
                    }
                    // Ads-service queues are untyped, so the polled element is cast to SMAd. Any
                    // other element type throws here.
                    if (queue != null && queue.size > 0) queue.poll() as SMAd else null
                }
            } else {
                null
            }
        }

        // When no ad is obtained, all format flags keep their previous values.
        ad?.let {
            this.ad = it
            hasNativeFlag = it.isVideoAd()
            isAttached = it.isDynamicMomentsAd
            is360Ad = it.is360Ad
            isClicked = it.isPlayableMomentsAd
            isClicked2 = it.isLargeCardAd
            isHtml3dAd = it.isHtml3dAd
            isDetached = it.isNativeUpgradeAd
            isCollectionAd = it.isCollectionAd
            extraFormatFlag = it.extraFormatFlag
            extendedFormatFlag = it.extendedFormatFlag
            additionalFormatFlag = it.additionalFormatFlag

            // 360 ads wait for their content to load and skip the expiry check entirely.
            if (is360Ad) {
                waitUntilLoaded(it)
            } else if (isAdExpired()) {
                val manager = SponsoredMomentsManager.instance
                // An expired ad is deferred only when deferred binding is on and the loaded config
                // has a positive ad360ExpirationTime. An unloaded config counts as 0, so the
                // placement is notified at once.
                if (config.deferredBindEnabled &&
                    (if (manager.isConfigLoaded()) manager.config.ad360ExpirationTime else 0) > 0
                ) {
                    waitUntilReady(it, System.currentTimeMillis())
                } else {
                    notifyPlacementChanged()
                }
            }
        }
    }

    /**
     * Determines the layout type of an ad
     */
    fun getAdLayoutType(): AdLayoutType {
        var adLayout = AdLayoutType.SPONSORED_MOMENTS
        if (isClicked2) {
            adLayout = AdLayoutType.LARGE_CARD
            // Assumes a large-card ad is always a CollectionAd. Any other SMAd subtype makes this
            // cast throw.
            if ((ad as CollectionAd).isCarousel) {
                adLayout = AdLayoutType.LARGE_CARD_CAROUSEL
            }
        }
        return adLayout
    }

    /**
     * Determines the format for an ad
     */
    fun getAdType(): AdType {
        // Flags are checked in this order, so the first true flag wins. For example, a collection
        // ad that is also 360 reports COLLECTION_AD. With no flag set the result is IMAGE_AD, and
        // video ads also fall through to IMAGE_AD.
        var adType = AdType.IMAGE_AD
        when {
            isAttached -> adType = AdType.DYNAMIC_MOMENTS
            isCollectionAd -> adType = AdType.COLLECTION_AD
            is360Ad -> adType = AdType.AD_360
            isClicked -> adType = AdType.PLAYABLE_MOMENTS
            isClicked2 -> adType = AdType.LARGE_CARD_AD
            isHtml3dAd -> adType = AdType.HTML_3D
            isDetached -> adType = AdType.NATIVE_UPGRADE
        }
        return adType
    }

}
