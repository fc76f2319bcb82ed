package com.quatador.mobile.ads.sponsoredmoments.ui

import android.content.res.Configuration
import android.graphics.Rect
import android.media.MediaPlayer
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.flurry.android.ymadlite.widget.video.VideoNativeAdController
import com.quatador.mobile.ads.sponsoredmoments.R
import com.quatador.mobile.ads.sponsoredmoments.analytics.AnalyticsTracker
import com.quatador.mobile.ads.sponsoredmoments.analytics.TrackingUtil
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdPlacementConfig
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdUnitConfig
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetchParams
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdsFetcher
import com.quatador.mobile.ads.sponsoredmoments.manager.SponsoredMomentsManager
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd
import com.quatador.mobile.ads.sponsoredmoments.models.TappableAd
import com.quatador.mobile.ads.sponsoredmoments.models.VideoAd
import com.quatador.mobile.ads.sponsoredmoments.panorama.PanoController
import com.quatador.mobile.ads.sponsoredmoments.panorama.SMPanoHorizontalScrollView
import com.quatador.mobile.ads.sponsoredmoments.panorama.SMTouchPointImageView
import com.quatador.mobile.ads.sponsoredmoments.ui.component.SMDisplayAdWebView
import com.quatador.mobile.ads.sponsoredmoments.utils.AdsUIUtils
import com.quatador.mobile.ads.sponsoredmoments.utils.DisplayUtils
import com.quatador.mobile.ads.sponsoredmoments.utils.GestureHelper
import com.quatador.mobile.analytics.Config
import com.cyratra.android.TBLClassicUnit
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * SMAdPlacement
 *
 * SMAdPlacement is a custom View that is used as a placement for a sponsored moments ad.
 */
class SMAdPlacement : AbstractBaseAdPlacement {

    var isDisplayWebAd: Boolean = false

    var adView: View? = null

    var isAdInteracted: Boolean = false

    fun setConfig(config: SMAdPlacementConfig?) {
        if (config == null) {
            // A null config is rejected with an exception rather than ignored.
            throw IllegalArgumentException(resources.getString(R.string.sm_placement_config_null))
        }
        // A config is applied once. Later calls return early and leave the listener, fetch params
        // and tracker unchanged.
        if (this.config != null) {
            // Cannot change config at runtime
            return
        }
        this.config = config
        // The listener is held weakly, so this placement does not keep the caller alive.
        listener = WeakReference(config.listener)

        adFetcher = AdFetchParams(config.attributes, config.metadata)

        if (!config.showAdLabel) {
            val context = context
            val defaultAdUnitString = adUnitStringOrDefault
            val defaultAdUnitConfig = SponsoredMomentsManager.getAdUnitConfig(defaultAdUnitString)
            // GAM display cards are allowed in any orientation
            val canShowAd = if (defaultAdUnitConfig != null &&
                defaultAdUnitConfig.templates[SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD] ==
                SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_DISPLAY
            ) {
                true
            } else {
                // Without a GAM display template, the ad is blocked only when all three hold: the
                // device is not in portrait, landscape is not enabled for this ad unit, and
                // portrait-only mode is on. A null context never blocks the ad.
                !(context != null &&
                        context.resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT &&
                        !DisplayUtils.isLandscapeEnabled(defaultAdUnitString) &&
                        SponsoredMomentsManager.isPortraitOnlyEnabled())
            }
            if (!canShowAd) {
                return
            }

            if (adFetcher.isOnDemand) {
                // update ad unit config
                val adUnitConfig = SponsoredMomentsManager.getAdUnitConfig(adUnitStringOrDefault)
                // The double-bang assumes a config exists for the resolved ad unit. A missing
                // label is filled with the unit string before the config is copied under the
                // on-demand key.
                if (adUnitConfig!!.label == null) {
                    adUnitConfig.label = adUnitStringOrDefault
                }
                // The config is stored under the on-demand unit string before the prefetch below,
                // so the fetch for that key can find it.
                SponsoredMomentsManager.storeAdUnitConfig(onDemandAdUnitString, adUnitConfig, 0)
                // make an ad fetch call
                AdsFetcher.prefetchAds(onDemandAdUnitString, 1, null, adFetcher)
            }

            // A cached ad is bound first. Network fetches are issued only when nothing could be
            // bound.
            bindAd(adUnitString)
            if (ad == null) {
                if (adFetcher.isOnDemand) {
                    AdsFetcher.fetchAds(this, onDemandAdUnitString, adFetcher)
                } else {
                    AdsFetcher.fetchAds(this, adUnitStringOrDefault, adFetcher)
                    // see if secondary ad can also be pre-fetched
                    if (hasSecondaryAdUnit()) {
                        // A secondary fetch is made only when the feature is enabled and the
                        // config has more than one tag.
                        AdsFetcher.fetchAds(this, secondaryAdUnitString, adFetcher)
                    }
                }
            }
        }

        // Initialize analytics tracker
        analyticsTracker = AnalyticsTracker()
    }

    fun isAdExpired(): Boolean {

        // Requires a bound ad. A missing expiry counts as expired.
        val expiryTime: Long? = ad!!.expiresAt()

        if (expiryTime == null) {
            return true
        }
        // This is the time remaining until expiry, not the time elapsed. Example: an expiry 6
        // minutes ahead gives 360000 ms, which is above the 300000 ms limit, so this returns true.
        // An expiry 2 minutes ahead returns false.
        val timeElapsed = expiryTime - System.currentTimeMillis()
        // The limit is five minutes, in milliseconds: 5 * 60 * 1000 = 300000.
        val timeLimit = TimeUnit.MILLISECONDS.toMillis((5 * 60 * 1000).toLong())
        if (timeElapsed > timeLimit) {
            return true
        }
        return false
    }

    fun waitUntilReady(displayAd: SMAd, startTime: Long): Boolean {
        // Polls once a second until the ad reports ready. Cancelling all pending callbacks on the
        // shared handler also cancels any waitUntilLoaded poll still queued.
        if (displayAd.isReady) {
            retryHandler.removeCallbacksAndMessages(null)
            System.currentTimeMillis()
            notifyPlacementChanged()
            return true
        }

        // Each retry reposts itself, so polling continues for as long as the ad is not ready.
        retryHandler.postDelayed({ waitUntilReady(displayAd, startTime) }, 1000)
        return false
    }

    fun hasSecondaryAdUnit(): Boolean {
        return SponsoredMomentsManager.isSecondaryUnitEnabled() && (config!!.tags?.size ?: 0) > 1
    }

    fun waitUntilLoaded(displayAd: SMAd): Boolean {
        // The cast fails at runtime unless the ad is a VideoAd. Polls every 2 seconds until the
        // video is ready.
        if ((displayAd as VideoAd).isVideoReady) {
            retryHandler.removeCallbacksAndMessages(null)
            notifyPlacementChanged()
            return true
        }

        retryHandler.postDelayed({ waitUntilLoaded(displayAd) }, 2000)
        return false
    }

    // Checks whether the view is shown and overlaps the screen
    fun isViewVisible(view: View?): Boolean {
        if (view == null) {
            return false
        }
        if (!view.isShown) {
            return false
        }
        val rect = Rect()
        view.getGlobalVisibleRect(rect)
        // Counts as visible only if the global visible rect overlaps the screen bounds taken when
        // the placement was created.
        return rect.intersect(Rect(0, 0, screenWidth, screenHeight))
    }

    /**
     * The screen size is read once, at construction, and is not refreshed after rotation.
     */
    val screenWidth = DisplayUtils.getDisplayMetrics(context).widthPixels
    val screenHeight = DisplayUtils.getDisplayMetrics(context).heightPixels

    // region ad properties
    var isClicked: Boolean = false
    var isClicked2: Boolean = false
    var is360Ad: Boolean = false

    var hasNativeFlag: Boolean = false
    var isFlagY: Boolean = false

    var isCollectionAd: Boolean = false
    var hasVideo: Boolean = false
    var isArCardFlag: Boolean = false
    var isAttached: Boolean = false


    // endregion


    var isPlacementEnabled: Boolean = true

    var bound: Boolean = false

    // Video/Panorama Images
    var mediaPlayer: MediaPlayer? = null

    var containerView: View? = null

    var placementView: View? = null

    var timestamp: Long = 0

    val initialWidth: Int

    var placementIndex: Int = 0


    val retryHandler: Handler

    //  Video
    var videoAdController: VideoNativeAdController? = null
    var isPaused: Boolean = false

    var savedPosition: Long = 0

    // Panorama Image
    var gestureHelper: GestureHelper? = null
    var aspectRatio = 0f

    var panoScrollView: SMPanoHorizontalScrollView? = null
    var panoController: PanoController? = null
    var touchPointImageView: SMTouchPointImageView? = null

    lateinit var adFetcher: AdFetchParams

    var analyticsTracker: AnalyticsTracker? = null


    var adEventListenerRef : WeakReference<AdEventListener>? = null

    interface PlacementListener

    interface AdEventListener {
        fun onSponsoredAdClicked()
        fun onAdClicked()
    }

    fun notifyAdEvent(adEvent: AdEvent) {
        // Listeners are notified only for tappable ads or after an interaction. Both sponsored
        // click events route to onSponsoredAdClicked, and every other event routes to onAdClicked.
        if (ad!!.isTappable || isAdInteracted) {
            val reference = adEventListenerRef
            if (reference != null) {
                if (adEvent != AdEvent.SPONSORED_PENCIL_AD_CLICKED && adEvent != AdEvent.SPONSORED_AD_CLICKED) {
                    reference.get()?.onAdClicked()
                } else {
                    reference.get()?.onSponsoredAdClicked()
                }
            }
        }
    }

    /**
     * Set the mute status of this sMAdPlacement's video audio, if it has a video ad.
     *
     * @param mute  mute or not
     */
    fun setMute(mute: Boolean) {
        if (videoAdController != null) {
            // Mute changes and their tracking apply only to native-flagged ads that have a video
            // controller.
            if (hasNativeFlag) {
                if (mute) {
                    videoAdController?.mute()
                } else {
                    videoAdController?.unMute()
                }
                val values = HashMap<String, Any>()
                values["unmute"] = !mute
                TrackingUtil.trackEvent(
                    TrackingUtil.SMAdEvents.SPONSORED_MOMENTS_AD_MUTE_BUTTON_TAPPED,
                    Config.EventTrigger.TAP,
                    values
                )
            }
        }
    }

    // Logs the ad view event once, then the ad impression when the container is shown
    fun trackAdView(container: ViewGroup?) {
        // A null container skips the isShown check. isRequestPending blocks repeat impression
        // tracking until refreshAd clears it.
        if ((container == null || container.isShown) && bound && !isRequestPending) {
            if (ad != null && !isImpressionLogged) {
                val params = HashMap<String, String>()
                val currentAd = ad!!
                val adTypeName: String = if (currentAd.isDisplayAd) {
                    SMAd.SMAdTypes.SPONSORED_MOMENTS_DISPLAY.adType
                } else if (currentAd.isPanoramaAd) {
                    SMAd.SMAdTypes.SPONSORED_MOMENTS_AD_PANORAMA.adType
                } else if (currentAd.isPlayableAd) {
                    SMAd.SMAdTypes.SPONSORED_MOMENTS_AD_PLAYABLE.adType
                } else {
                    // A native SM ad with its native object present is never classified as a video
                    // ad, whatever its native ad unit reports.
                    val isVideoAd = if (currentAd.isSMNativeAd && currentAd.smNativeAd != null) {
                        false
                    } else {
                        currentAd.yahooNativeAdUnit?.isVideoAd ?: false
                    }
                    if (isVideoAd) {
                        SMAd.SMAdTypes.SPONSORED_MOMENTS_AD_VIDEO.adType
                    } else if (currentAd.is3DHtml) {
                        SMAd.SMAdTypes.SPONSORED_MOMENTS_3D_HTML.adType
                    } else if (currentAd.isCollectionAd) {
                        SMAd.SMAdTypes.SPONSORED_MOMENTS_COLLECTIONS.adType
                    } else {
                        SMAd.SMAdTypes.SPONSORED_MOMENTS_AD_IMAGE.adType
                    }
                }
                params["pl1"] = adTypeName
                if (!TextUtils.isEmpty(currentAd.adUnitString)) {
                    params["adUnitString"] = currentAd.adUnitString
                }
                if (!TextUtils.isEmpty(currentAd.preTapAdFormat)) {
                    params["preTapAdFormat"] = currentAd.preTapAdFormat
                }
                TrackingUtil.logEvent(TrackingUtil.SMAdEvents.SPONSORED_MOMENTS_AD_VIEW, params)
                // The view event is logged at most once per bound ad. refreshAd resets this flag.
                isImpressionLogged = true
            }
            if (ad != null && adType != AdType.DYNAMIC_MOMENTS) {
                val currentAd = ad!!
                // Impressions are fired here for non-display ads that are either not tappable or
                // do not defer their impression. For tappable ads, the cast assumes a TappableAd.
                if ((!currentAd.isTappable || !(currentAd as TappableAd).isImpressionDeferred) && !currentAd.isDisplayAd) {
                    setupAdImpressionParams()
                    ad!!.trackImpression(container)
                    isRequestPending = true
                }
            }
        }
    }

    /**
     * Inflates an ad view for the placement, and feeds this view with the data from sMAdPlacement.ad.
     *
     * @param container The container of the ad view.
     * @param layoutResID A layout resource.
     * @return the inflated ad view.
     */
    fun inflateAdView2(container: ViewGroup?, @LayoutRes layoutResID: Int): View? {
        // Set before inflation. For tappable ads this is reset below, which changes what a click
        // does in setupClickHandler.
        isAdInteracted = true
        adContainer = container
        // bound stays false while views are rebuilt, which keeps trackAdView and refreshAd from
        // acting on a half-built view.
        bound = false


        // Every flag is read from the bound ad, so ad must not be null here. Note that hasVideo
        // holds isDisplayAd and isDisplayWebAd holds is360Flag; the branches below depend on these
        // exact pairings.
        hasNativeFlag = ad!!.hasNativeFlag()
        isAttached = ad!!.isEmbedded
        is360Ad = ad!!.isPanoramaAd
        isClicked = ad!!.isPlayableAd
        isClicked2 = ad!!.isTappable
        isFlagY = ad!!.is3DHtml
        isCollectionAd = ad!!.isCollectionAd
        hasVideo = ad!!.isDisplayAd
        isDisplayWebAd = ad!!.is360Flag
        isArCardFlag = ad!!.isArCard

        // create ad view and bind
        if (!isClicked2) {
            if (!hasVideo) {
                adView = inflateAdView(context, layoutResID)

                // Render ad data into view
                bindAdContent()

                setupClickHandler()
                if (!hasNativeFlag) {
                    // For panorama ads, the controller is reset and the touch handlers are
                    // replaced, so that taps route to the placement click listener.
                    if (is360Ad && panoController != null) {
                        panoController!!.reset()
                        touchPointImageView!!.setOnClickListener(null)
                        touchPointImageView!!.setOnTouchListener(null)
                        touchPointImageView!!.setOnClickListener(PlacementClickListener(this))
                    }
                }

                checkVisibilityWithDelay()

            } else {

                if (isDisplayWebAd) {
                    adView = inflateGamDisplayAdCard(layoutResID)
                    loadGamDisplayAd()
                } else if (isArCardFlag) {
                    adView = inflateDisplayAdCard2(layoutResID)
                } else {
                    adView = inflateDisplayAdCard(layoutResID)
                }

            }
        } else {
            isAdInteracted = false
            // Inflated with attachToRoot set to false; the returned view is bound by whichever
            // builder is chosen next.
            val newContainer = LayoutInflater.from(context).inflate(
                layoutResID, adContainer, false
            )
            adView = if (isDisplayWebAd) {
                inflateGamNativeAd(0, newContainer)
            } else if (isArCardFlag) {
                inflateTaboolaLayout(newContainer)
            } else {
                bindLargeCardView(newContainer)
            }
        }
        bound = true

        return adView
    }

    fun updateFlashSaleCountdown(expires: Long, container: LinearLayout, countdown: TextView) {
        // An expired sale is dimmed and not rescheduled. Otherwise the label refreshes itself
        // every second on one shared handler.
        if (expires < System.currentTimeMillis()) {
            container.alpha = 0.5f
        } else {
            if (countdownHandler == null) {
                countdownHandler = Handler()
            }
            countdownHandler!!.postDelayed({ updateFlashSaleCountdown(expires, container, countdown) }, 1000)
        }
        val timeDifference = AdsUIUtils.getFlashSaleTimeLabel(expires, resources)
        container.setBackgroundColor(resources.getColor(AdsUIUtils.getFlashSaleBackground(expires)))
        countdown.setBackgroundColor(resources.getColor(AdsUIUtils.getFlashSaleBackground(expires)))
        val formattedCountdownLabel = AdsUIUtils.formatCountdown(expires, resources, timeDifference)
        // A prefix or template is applied only when the sale has not ended; the expired text is
        // shown as is.
        if (timeDifference != resources.getString(R.string.ymad_flash_sale_expiration)) {
            val prefix = ad!!.countdownPrefix
            if (!TextUtils.isEmpty(prefix)) {
                countdown.text = String.format("%s %s", prefix, formattedCountdownLabel)
            } else {
                countdown.text = String.format(resources.getString(R.string.sm_countdown_text), formattedCountdownLabel)
            }
        } else {
            countdown.text = formattedCountdownLabel
        }
    }

    var countdownHandler: Handler? = null

    fun updateLargeCardCountdown(expires: Long, container: View, countdown: TextView) {
        if (expires < System.currentTimeMillis()) {
            container.alpha = 0.5f
        } else {
            if (countdownHandler == null) {
                countdownHandler = Handler()
            }
            countdownHandler!!.postDelayed({ updateLargeCardCountdown(expires, container, countdown) }, 1000)
        }
        // The unit is chosen from the whole remaining time. Example: 90000000 ms is 1 day and 1
        // hour, so the single-day template is used.
        val type = smAdPlacementConfig.flashSaleCountdownType
        val res = resources
        val timeDifference: String = if (res == null) {
            ""
        } else {
            val timeLeft = expires - System.currentTimeMillis()
            if (timeLeft <= 0L) {
                res.getString(R.string.ymad_flash_sale_expiration)
            } else {
                // Computes days, then hours modulo 24, minutes modulo 60 and seconds modulo 60.
                // Example: 3723000 ms gives 0 days, 1 hour, 2 minutes and 3 seconds, so the hour
                // template is used.
                val days = timeLeft / 86400000L
                val hours = timeLeft / 3600000L % 24L
                val minutes = timeLeft / 60000L % 60L
                val seconds = timeLeft / 1000L % 60L
                if (days > 0L) {
                    if (days > 1L) {
                        AdsUIUtils.getTimerTemplate(type, AdsUIUtils.TimerTemplateType.TIMER_TEMPLATE_TYPE_DAYS, res)
                    } else {
                        AdsUIUtils.getTimerTemplate(type, AdsUIUtils.TimerTemplateType.TIMER_TEMPLATE_TYPE_DAY, res)
                    }
                } else if (hours > 0L) {
                    AdsUIUtils.getTimerTemplate(type, AdsUIUtils.TimerTemplateType.TIMER_TEMPLATE_TYPE_HOUR, res)
                } else if (minutes <= 0L && seconds <= 0L) {
                    res.getString(R.string.ymad_flash_sale_expiration)
                } else {
                    AdsUIUtils.getTimerTemplate(type, AdsUIUtils.TimerTemplateType.TIMER_TEMPLATE_TYPE_MIN, res)
                }
            }
        }
        val formattedCountdownLabel = AdsUIUtils.formatCountdown(expires, resources, timeDifference)
        if (timeDifference != resources.getString(R.string.ymad_flash_sale_expiration)) {
            val prefix = ad!!.countdownPrefix
            if (!TextUtils.isEmpty(prefix)) {
                countdown.text = String.format("%s %s", prefix, formattedCountdownLabel)
            } else {
                countdown.text = String.format(resources.getString(R.string.large_card_countdown_text), formattedCountdownLabel)
            }
        } else {
            countdown.text = formattedCountdownLabel
        }
    }

    /**
     *  Load next waterfall ad
     */
    fun refreshAd() {
        // These flags are captured before the new ad overwrites them, so cleanup targets the
        // previous ad's views.
        val isNative = hasNativeFlag
        val isGam = isDisplayWebAd
        val isTaboola = isArCardFlag
        // Refreshes only a bound placement. Runs only when the ad label is hidden, which is the
        // same condition setConfig requires before it fetches.
        if (bound && !config!!.showAdLabel) {
            getAdAndDoCallback()
            // Returns before any cleanup when no next ad exists, so the current views stay in
            // place.
            if (ad == null) {
                return
            }
            // Cleanup previous ad
            if (isNative && videoAdController != null) {
                videoAdController?.destroy()
                videoAdController = null
                isPlacementEnabled = true
            }

            if (isGam) {
                adView?.let {
                    val webView = it.findViewById<SMDisplayAdWebView>(R.id.display_ad_webview)
                    if (webView != null) {
                        // The web view is detached from its parent before it is destroyed.
                        if (webView.parent != null) {
                            (webView.parent as ViewGroup).removeView(webView)
                        }
                        webView.destroy()
                    }
                }
            }

            if (isTaboola) {
                adView?.let {
                    val classicUnit = it.findViewById<TBLClassicUnit>(R.id.taboola_classic_ad_container)
                    classicUnit?.let { unit ->
                        unit.clear()
                    }
                }
            }

            adView = null
            bound = false

            isClicked2 = ad!!.isTappable
            hasVideo  = ad!!.isDisplayAd
            isDisplayWebAd = ad!!.is360Flag
            isArCardFlag = ad!!.isArCard

            if (!isClicked2) {
                if (!hasVideo) {
                    adView = inflateAdView(context, null)
                    bindAdContent()
                    setupClickHandler()
                } else {
                    if (isDisplayWebAd) {
                        adView = inflateGamDisplayAdCard(0)
                        loadGamDisplayAd()
                    } else if (isArCardFlag) {
                        adView = inflateDisplayAdCard2(0)
                    } else {
                        adView = inflateDisplayAdCard(0)
                    }
                }
            } else {
                adView = if (isDisplayWebAd) {
                    inflateGamNativeAd(0, null)
                } else if (isArCardFlag) {
                    inflateTaboolaLayout(null)
                } else {
                    bindLargeCardView(null)
                }
            }

            bound = true
            // Reset request and ad complete flag
            isRequestPending = false
            // Reset so the new ad logs its own view and impression.
            isImpressionLogged = false

            // Update last seen timestamp
            setSponsoredMomentsLastSeenTimeStamp(hasSecondaryAdUnit() && isClicked2)
        }
    }


    /**
     * Layouts the ad view inside a container.
     *
     * @param width          The width of the placement.
     * @param fixedHeight    The fixed height of the placement.
     * @param container      adVideoFrame
     * @param nativeAdLayout The layout that displays native ad.
     */
    fun layoutAdContainer(
        screenWidth: Int, screenHeight: Int, width: Int, fixedHeight: Int, container: FrameLayout,
        nativeAdLayout: RelativeLayout?
    ) {
        // Nothing is laid out when the screen width is zero or negative; this guard also avoids
        // dividing by zero.
        if (screenWidth > 0) {
            // The height keeps the screen's aspect ratio at the given width. Example: a 1080x1920
            // screen at width 540 gives a height of 960.
            val height = screenHeight * width / screenWidth
            val verticalMarginDifference = (fixedHeight - height)

            var containerParams: FrameLayout.LayoutParams
            var isCustomDimension = false
            // A pending load uses the configured minPosition and maxPosition as the width and
            // height. In test mode, the top margin also centres the box.
            if (smAdPlacementConfig.hasPendingLoad) {
                containerParams = FrameLayout.LayoutParams(
                    smAdPlacementConfig.minPosition,
                    smAdPlacementConfig.maxPosition
                )
                isCustomDimension = true
            } else {
                containerParams = FrameLayout.LayoutParams(width, height)
            }
            if (isCustomDimension) {
                if (smAdPlacementConfig.isTest) {
                    containerParams.topMargin =
                        (fixedHeight - smAdPlacementConfig.maxPosition) / 2 + smAdPlacementConfig.placementId
                } else {
                    containerParams.topMargin = smAdPlacementConfig.placementId
                }
            } else {
                containerParams.topMargin =
                    verticalMarginDifference / 2 + config!!.placementId
            }
            if (nativeAdLayout != null) {
                // The config's layout params are mutated in place when present.
                val nativeLayoutParams =
                    config!!.layoutParams?.also { adLayoutParams ->
                        adLayoutParams.width = width
                        adLayoutParams.height = height
                    }
                        ?: ViewGroup.MarginLayoutParams(width, height)

                val topMargin = nativeLayoutParams.topMargin
                val lp = RelativeLayout.LayoutParams(nativeLayoutParams)
                lp.topMargin = verticalMarginDifference / 2 + topMargin
                // Native ad placement container size and layout
                nativeAdLayout.layoutParams = lp
            }
            // Also set container params
            container.layoutParams = containerParams
        }
    }

    fun restoreVideoPosition() {
        // Does nothing for native ads that have a controller, or when the video has not loaded.
        if ((hasNativeFlag && videoAdController != null) || !isVideoLoaded()) {
            return
        }
        val player = mediaPlayer
        if (player != null) {
            // On API 26 and above, the seek uses the long offset and snaps to the previous sync
            // frame. Older APIs truncate the position to an Int.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                player.seekTo(savedPosition, MediaPlayer.SEEK_PREVIOUS_SYNC)
            } else {
                player.seekTo(savedPosition.toInt())
            }
            isPaused = true
        }
    }

    fun setupClickHandler() {
        if (ad == null) return

        // AR ads get neither the CTA text nor a click listener.
        if (adType == AdType.AR_MOMENTS) {
            return
        }

        val ctaText = ad?.ctaText

        setCTAText(ctaText)

        setOnClickListener (object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The ad opens only on a non-interacted, non-hidden, non-dynamic placement. In
                // every other case, including a null ad, the listener is notified instead.
                if (ad != null && adType != AdType.DYNAMIC_MOMENTS && !config!!.isHidden && !isAdInteracted) {
                    setupAdImpressionParams()
                    ad!!.openAd()
                } else {
                    notifyAdEvent(AdEvent.AD_CLICKED)
                }

                // log ad tapped event
                if (ad != null) {
                    val preTapAdFormat = HashMap<String, String>()
                    if (!TextUtils.isEmpty(ad!!.preTapAdFormat)) {
                        preTapAdFormat["preTapAdFormat"] = ad!!.preTapAdFormat as String
                    }
                    TrackingUtil.trackEvent(
                        TrackingUtil.SMAdEvents.SPONSORED_MOMENTS_AD_TAPPED,
                        Config.EventTrigger.TAP,
                        preTapAdFormat
                    )
                }
            }
        })
    }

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

    enum class AdEvent {
        AD_CLICKED,
        AD_EXPAND_BUTTON,
        AD_CTA_BUTTON,
        SPONSORED_PENCIL_AD_CLICKED,
        SPONSORED_AD_CLICKED
    }
}
