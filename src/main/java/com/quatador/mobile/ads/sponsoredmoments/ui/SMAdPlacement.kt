package com.quatador.mobile.ads.sponsoredmoments.ui

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.text.TextUtils
import android.util.TypedValue
import android.view.GestureDetector
import android.view.TextureView
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.flurry.android.ymadlite.widget.video.VideoNativeAdController
import com.quatador.mobile.ads.sponsoredmoments.R
import com.quatador.mobile.ads.sponsoredmoments.adfeedback.AdFeedback
import com.quatador.mobile.ads.sponsoredmoments.adfeedback.AdFeedbackManager
import com.quatador.mobile.ads.sponsoredmoments.adfeedback.AdFeedbackOptions
import com.quatador.mobile.ads.sponsoredmoments.analytics.AnalyticsLogger
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdsFetcher
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdsFetcherListener
import com.quatador.mobile.ads.sponsoredmoments.listener.helper.ListenerHelper
import com.quatador.mobile.ads.sponsoredmoments.manager.SponsoredMomentsManager
import com.quatador.mobile.ads.sponsoredmoments.models.smNativeAd.SMNativeAd
import com.quatador.mobile.ads.sponsoredmoments.panorama.PanoController
import com.quatador.mobile.ads.sponsoredmoments.panorama.SMPanoHorizontalScrollView
import com.quatador.mobile.ads.sponsoredmoments.panorama.SMTouchPointImageView
import com.quatador.mobile.ads.sponsoredmoments.store.SMPreferenceStore
import com.quatador.mobile.ads.sponsoredmoments.ui.component.SMMuteUnmuteButton
import com.quatador.mobile.ads.sponsoredmoments.utils.AdUtils
import com.quatador.mobile.ads.sponsoredmoments.utils.GestureHelper
import java.lang.ref.WeakReference
import java.util.Date

class SMAdPlacement : AbstractBaseAdPlacement {

    interface AdPlacementMarker {
    }

    interface AdEventListener {
        fun onAdClicked()

        fun onAdClosed()
    }

    var mediaPlayer: MediaPlayer? = null
    var isCollectionAd = false
    var hasVideo = false
    var dynamicAdController: DynamicAdController? = null
    var isDisplayWebAd = false
    var isArCardFlag = false
    var gestureDetector: GestureDetector? = null
    var videoAdController: VideoNativeAdController? = null
    var gestureHelper: GestureHelper? = null
    var aspectRatio = 0f
    var panoScrollView: SMPanoHorizontalScrollView? = null
    var panoController: PanoController? = null
    var adView: View? = null
    var isPaused = false
    var overlayView: View? = null
    var adFetcher: AdsFetcherListener? = null
    var analyticsLogger: AnalyticsLogger? = null
    var viewTime: Long = 0
    var isHalfVisible = false
    var touchPointImageView: SMTouchPointImageView? = null
    var adContainerLayout: RelativeLayout? = null
    var primaryTextView: TextView? = null
    var muteUnmuteButton: SMMuteUnmuteButton? = null
    var secondaryTextView: TextView? = null
    var hasViewedImpression = false
    var containerView: View? = null
    var hasNativeFlag = false
    var timerHandler: Handler? = null
    var isAttached = false
    var hasCarousel = false
    var is360Ad = false
    var isClicked2 = false
    var isFlagY = false
    var isFlagZ = false
    var textureView: TextureView? = null
    /**
     * Screen size is captured once at construction, so a later rotation does not update the player
     * dimensions sent in tracking URLs.
     */
    val screenWidth = AdUtils.getDisplayMetrics(context).widthPixels
    val screenHeight = AdUtils.getDisplayMetrics(context).heightPixels
    var placementEnabled = true
    var bound = false
    val maxCount = 3
    var currentY = 0
    /**
     * Handler() binds to the looper of the thread that constructs the placement.
     */
    val uiHandler = Handler()
    var duration = 0.0
    var hasClicked = false
    var isAdInteracted = false
    var playbackProgress = 0.0
    var isExpanded = false
    /**
     * Positions start at sentinel values (1 and -1) rather than 0, so the first real position can
     * be told apart from the initial state.
     */
    var savedPosition: Long = 1
    var lastVideoPosition: Long = -1
    var hasStartedTracking = false
    /**
     * Held weakly so the placement does not keep the listener alive.
     */
    var adEventListenerRef: WeakReference<AdEventListener>? = null
    var isViewFired = false
    var segmentElapsed = 0L
    var maxSegmentElapsed = 0L
    var startDelayElapsed: Long = 0
    var playbackPercent = 0
    var watchedTime = 0.0
    /**
     * There are five slots, all false at first. Each slot is meant to be set once so a quartile is
     * not reported twice.
     */
    val quartileFired = BooleanArray(5)
    /**
     * The context is held weakly so the placement does not keep an activity alive. Callers of
     * get() must expect null.
     */
    val contextReference: WeakReference<Context>

    constructor(context: Context) : super(context) {
        contextReference = WeakReference(context)
    }

    private fun getCTAStringOrNull(): String? {
        var ctaText: String? = null
        val smNativeAd: SMNativeAd? = ad.smNativeAd
        // When useSMNativeAd is set and an SM native ad is present, the ad is never treated as
        // video. A missing native ad unit also counts as not video.
        val isVideo = when {
            ad.useSMNativeAd && smNativeAd != null -> false
            else -> ad.yahooNativeAdUnit?.isVideoAd ?: false
        }
        // The branch order sets priority. Video always gets the watch label, even when the ad
        // supplies its own CTA text.
        if (isVideo) {
            ctaText = this.resources.getString(R.string.cta_watch)
        } else if (ad.callToActionText != null && (ad.isInstallAd() || ad.hasCtaButton() == true)) {
            ctaText = ad.callToActionText
        } else if (ad.isInstallAd()) {
            // Install only
            ctaText = this.resources.getString(R.string.cta_install)
        } else if (ad.ctaInfo != null || ad.hasCtaButton()) {
            ctaText = this.resources.getString(R.string.large_card_cta_btn_msg)
        }
        // The result is null when no branch matches, so the caller must handle an ad without a
        // CTA.
        return ctaText
    }

    private fun getSecondaryAdUnitString(): String? {
        val tags = config.tags
        // Only the second tag is returned. For tags ["a", "b", "c"] this is "b", and it is null
        // when there are fewer than two tags.
        return if (tags != null && tags!!.size > 1) tags!![1] else null
    }

    private fun setSponsoredMomentsLastSeenTimeStamp(isBranded: Boolean) {
        // Both branches store the same timestamp in milliseconds. Only the key prefix differs, and
        // buildKey scopes that key to this ad unit.
        val now = Date().time
        if (isBranded) {
            val store = SMPreferenceStore.getInstance(context.applicationContext)
            val adUnitId = config.adUnitId
            // Only the preferences lookup is synchronized on the store. The apply() call writes
            // asynchronously, so an immediate read elsewhere may briefly see the old value.
            val preferences = synchronized(store) { store.preferences }
            preferences.edit()
                .putLong(SMPreferenceStore.buildKey("key_mobile_moments_waterfall_ad_last_seen_timestamp", adUnitId), now)
                .apply()
        } else {
            val store = SMPreferenceStore.getInstance(context.applicationContext)
            val adUnitId = config.adUnitId
            val preferences = synchronized(store) { store.preferences }
            preferences.edit()
                .putLong(SMPreferenceStore.buildKey("key_sponsored_moments_ad_last_seen_timestamp", adUnitId), now)
                .apply()
        }
    }

    private fun setupGAMAdFeedbackBtn(view: View) {
        val feedbackBtn = view.findViewById<View>(R.id.display_ad_card_feedback_btn) as ImageView?
        if (feedbackBtn != null) {
            feedbackBtn.setOnClickListener(FeedbackClickListener(this, 1))
        }
    }

    private fun setupGamPlaceholder(view: View) {
        val typedValue = TypedValue()
        // This throws if the context has already been collected, because the weak reference then
        // yields null.
        val theme = contextReference.get()!!.theme
        theme.resolveAttribute(R.attr.colorGamPlaceholder, typedValue, true)
        // TypedValue.isColorType exists only from API 29 (Q), so older devices check the type
        // against the color-int range instead.
        val isColor =
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) typedValue.isColorType else typedValue.type >= android.util.TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= android.util.TypedValue.TYPE_LAST_COLOR_INT
        val color: Int
        // If the theme does not define colorGamPlaceholder as a color, the packaged placeholder
        // color is used.
        if (isColor) {
            color = typedValue.data
        } else {
            color = ContextCompat.getColor(context, R.color.gam_display_ad_placeholder_color)
        }
        view.findViewById<View>(R.id.gam_display_ad_layout).setBackgroundColor(color)

    }

    fun sendTrackingUrl(vpaidUrl: String?) {
        var vpaidUrl = vpaidUrl
        // A null or empty URL fires no beacon at all.
        if (!TextUtils.isEmpty(vpaidUrl)) {
            // Each token includes its closing parenthesis, so "$(V_TIME_INVIEW_50)" never matches
            // inside "$(V_TIME_INVIEW_50_MAX_CONTINUOUS)" and the order of these replacements does
            // not change the result.
            vpaidUrl = vpaidUrl!!.replace("\$(V_SKIP_AVAIL)", String.format("%d", 0))
                .replace("\$(V_AUTOPLAYED)", String.format("%d", 1))
                .replace("\$(V_EXPANDED)", String.format("%d", 0))
                .replace("\$(V_AUD_INFO)", String.format("%d", 2))
                .replace("\$(V_AUD_TIME_INVIEW_100)", String.format("%d", 0))
                .replace("\$(V_PLAYER_HEIGHT)", String.format("%d", screenHeight))
                .replace("\$(V_PLAYER_WIDTH)", String.format("%d", screenWidth))
                .replace("\$(V_VIEW_INFO)", String.format("%d", if (isHalfVisible) 1 else 2))
                .replace("\$(V_TIME_INVIEW_50)", String.format("%d", segmentElapsed))
                .replace(
                    "\$(V_TIME_INVIEW_50_MAX_CONTINUOUS)",
                    String.format("%d", maxSegmentElapsed)
                )
                .replace("\$(V_IS_INVIEW_100_HALFTIME)", String.format("%d", startDelayElapsed))
            // The context is read through the weak reference, so the user agent is built from
            // whatever get() returns at this moment, which may be null once the context is gone.
            AdUtils.fireBeacon(vpaidUrl, AdUtils.getUserAgent(contextReference.get()))
        }
    }

    fun observeWebViewVisibility() {
        val manager = SponsoredMomentsManager.instance
        manager.isInitialized()
        val observeEnabled = false
        if (observeEnabled) {
            listenerHelper.clear()
            listenerHelper.addListener(adView, object : ListenerHelper.OnReadyListener {
                override fun onReady() {
                // determines if the top part of this view is below the midpoint of the screen
                // if below, we call pause on the webview, if above, we call resume
                val yPosition = IntArray(2)
                adView!!.getLocationOnScreen(yPosition)
                val webView = adView!!.findViewById<View>(R.id.display_ad_webview) as WebView?
                if (Math.abs(yPosition[1]) <= screenHeight / 2) {
                    if (webView != null) webView!!.onResume()
                } else {
                    if (webView != null) webView!!.onPause()
                }
            }
        })
        }
    }

    fun bindAd(adId: String?) {
        // An unknown id leaves the placement unchanged, and the previous ad and flags stay in
        // place.
        val realAd = AdsFetcher.instance.getAd(adId, adFetcher)
        if (realAd != null) {
            ad = realAd
            // The flags are copied once from the ad. Later changes on the ad object are not
            // reflected here until bindAd runs again.
            hasNativeFlag = ad.isNative()
            isAttached = ad.isAttached
            is360Ad = ad.is360Ad
            hasCarousel = ad.hasCarousel
            isClicked2 = ad.isClicked2
            isFlagY = ad.isFlagY
            isFlagZ = ad.isFlagZ
            isCollectionAd = ad.isCollectionAd
            hasVideo = ad.hasVideo
            isDisplayWebAd = ad.isDisplayWebAd
            isArCardFlag = ad.isArCardFlag
            // 360 ads skip the expiry check and always go through waitUntilLoaded.
            if (is360Ad) {
                waitUntilLoaded(ad)
            } else {
                // A bound ad that has not expired triggers nothing further here.
                if (isAdExpired()) {
                    val manager = SponsoredMomentsManager.instance
                    // Waiting happens only when the config is loaded and the timeout is positive.
                    // An uninitialized manager counts as a timeout of 0, so the placement is
                    // notified immediately.
                    if (config.isLoaded && (if (manager.isInitialized()) manager.configuration.adWaitTimeout else 0) > 0) {
                        val startTime = System.currentTimeMillis()
                        waitUntilReady(ad, startTime)
                    } else {
                        notifyPlacementChanged()
                    }
                }

            }
        }
    }

    companion object {

        const val DEFAULT_STATE = 0

        /**
         * Shows the ad feedback menu for an SMAdPlacement
         * @param placement The placement you want to show feedback for.
         */
        @JvmStatic
        fun showFeedbackMenu(placement: SMAdPlacement) {
            // Without an ad, no feedback manager is created and nothing is shown.
            if (placement.ad == null) {
                return
            }

            val manager = SponsoredMomentsManager.instance
            manager.isAdFeedbackEnabled()
            val menuVersion = AdFeedbackManager.AdFeedbackMenuVersion.FB_MENU_V2

            // An option not set in the config still queries the manager, but stays off
            placement.adFeedbackManager = AdFeedbackManager(
                placement.getContextRef(),
                if (placement.config.isClicked)
                    true
                else {
                    // The manager call's result is discarded. This flag is true only when the
                    // config sets isClicked.
                    manager.isInitialized()
                    false
                },
                if (placement.config.isRefreshing)
                    true
                else {
                    // The same pattern applies to each option: only the config value can turn it
                    // on.
                    manager.isRefreshingEnabled()
                    false
                },
                placement.isClicked2,
                if (placement.config.isRegistered)
                    true
                else {
                    manager.isRegisteredEnabled()
                    false
                },
                menuVersion,
                if (placement.config.isEnabledForPage)
                    true
                else {
                    manager.isEnabledForPage()
                    false
                })

            val builder = AdFeedbackOptions.Builder()
            builder.visible = if (placement.config.isVisible) true else {
                manager.isVisibleEnabled()
                false
            }
            builder.allowCollapse = placement.config.allowCollapse
            manager.isFeedbackDetailsEnabled()
            builder.detailsEnabled = placement.config.feedbackDetailsEnabled
            builder.expanded = if (placement.config.isExpanded) true else {
                manager.isExpandedEnabled()
                false
            }
            manager.isAdvancedOptionsEnabled()
            // Advanced options are always off in this menu, whatever the manager reports.
            builder.showAdvancedOptions = false

            placement.adFeedbackManager.feedbackOptions = builder.build()

            placement.adFeedbackManager.setAdFeedbackListener(placement)

            // Sponsored placements pass the bundled feedback data. Others pass the native unit and
            // the separate beacon, ad, creative and ad-unit ids.
            if (placement.isSponsoredEnabled) {
                placement.adFeedbackManager.showNativeAdFeedbackMenu(
                    placement.ad.getAdFeedbackData(),
                    AdFeedback.FeedbackIntent.FEEDBACK_INTENT_TAP
                )
            } else {
                placement.adFeedbackManager.showFeedbackMenu(
                    placement.ad.getNativeAdUnit(),
                    placement.ad.feedbackBeaconUrl,
                    placement.ad.feedbackAdId,
                    placement.ad.feedbackCreativeId,
                    placement.ad.feedbackAdUnitId,
                    AdFeedback.FeedbackIntent.FEEDBACK_INTENT_TAP
                )
            }
        }

        // Only show the menu
        @JvmStatic
        fun showFeedbackMenuDirect(placement: SMAdPlacement) {
            // There is no ad check here. This path shows only the options menu, which reads no ad
            // fields, and the first flag is always false.
            val manager = SponsoredMomentsManager.instance
            manager.isAdFeedbackEnabled()
            val menuVersion = AdFeedbackManager.AdFeedbackMenuVersion.FB_MENU_V2

            placement.adFeedbackManager = AdFeedbackManager(
                placement.getContextRef(),
                false,
                if (placement.config.isRefreshing)
                    true
                else {
                    manager.isRefreshingEnabled()
                    false
                },
                placement.isClicked2,
                if (placement.config.isRegistered)
                    true
                else {
                    manager.isRegisteredEnabled()
                    false
                },
                menuVersion,
                if (placement.config.isEnabledForPage)
                    true
                else {
                    manager.isEnabledForPage()
                    false
                })

            // showAdvancedOptions is not set here, so it keeps the builder's default.
            val builder = AdFeedbackOptions.Builder()
            builder.visible = if (placement.config.isVisible) true else {
                manager.isVisibleEnabled()
                false
            }
            builder.allowCollapse = placement.config.allowCollapse
            manager.isFeedbackDetailsEnabled()
            builder.detailsEnabled = placement.config.feedbackDetailsEnabled
            builder.expanded = if (placement.config.isExpanded) true else {
                manager.isExpandedEnabled()
                false
            }

            placement.adFeedbackManager.feedbackOptions = builder.build()
            placement.adFeedbackManager.setAdFeedbackListener(placement)
            // This replaces any feedback manager a previous call stored on the placement.
            placement.adFeedbackManager.showFeedbackOptionsMenu()
        }

        @JvmStatic
        fun showFeedbackMenuCopy(placement: SMAdPlacement) {
            // Without an ad, nothing is created. The rest behaves the same as showFeedbackMenu.
            if (placement.ad == null) {
                return
            }

            val manager = SponsoredMomentsManager.instance
            manager.isAdFeedbackEnabled()
            val menuVersion = AdFeedbackManager.AdFeedbackMenuVersion.FB_MENU_V2

            placement.adFeedbackManager = AdFeedbackManager(
                placement.getContextRef(),
                if (placement.config.isClicked)
                    true
                else {
                    manager.isInitialized()
                    false
                },
                if (placement.config.isRefreshing)
                    true
                else {
                    manager.isRefreshingEnabled()
                    false
                },
                placement.isClicked2,
                if (placement.config.isRegistered)
                    true
                else {
                    manager.isRegisteredEnabled()
                    false
                },
                menuVersion,
                if (placement.config.isEnabledForPage)
                    true
                else {
                    manager.isEnabledForPage()
                    false
                })

            val builder = AdFeedbackOptions.Builder()
            builder.visible = if (placement.config.isVisible) true else {
                manager.isVisibleEnabled()
                false
            }
            builder.allowCollapse = placement.config.allowCollapse
            manager.isFeedbackDetailsEnabled()
            builder.detailsEnabled = placement.config.feedbackDetailsEnabled
            builder.expanded = if (placement.config.isExpanded) true else {
                manager.isExpandedEnabled()
                false
            }
            manager.isAdvancedOptionsEnabled()
            builder.showAdvancedOptions = false

            placement.adFeedbackManager.feedbackOptions = builder.build()

            placement.adFeedbackManager.setAdFeedbackListener(placement)

            if (placement.isSponsoredEnabled) {
                placement.adFeedbackManager.showNativeAdFeedbackMenu(
                    placement.ad.getAdFeedbackData(),
                    AdFeedback.FeedbackIntent.FEEDBACK_INTENT_TAP
                )
            } else {
                placement.adFeedbackManager.showFeedbackMenu(
                    placement.ad.getNativeAdUnit(),
                    placement.ad.feedbackBeaconUrl,
                    placement.ad.feedbackAdId,
                    placement.ad.feedbackCreativeId,
                    placement.ad.feedbackAdUnitId,
                    AdFeedback.FeedbackIntent.FEEDBACK_INTENT_TAP
                )
            }
        }

        // Only show the menu
        @JvmStatic
        fun showFeedbackMenuDirectCopy(placement: SMAdPlacement) {
            // This behaves the same as showFeedbackMenuDirect, except that advanced options are
            // explicitly turned off.
            val manager = SponsoredMomentsManager.instance
            manager.isAdFeedbackEnabled()
            val menuVersion = AdFeedbackManager.AdFeedbackMenuVersion.FB_MENU_V2

            placement.adFeedbackManager = AdFeedbackManager(
                placement.getContextRef(),
                false,
                if (placement.config.isRefreshing)
                    true
                else {
                    manager.isRefreshingEnabled()
                    false
                },
                placement.isClicked2,
                if (placement.config.isRegistered)
                    true
                else {
                    manager.isRegisteredEnabled()
                    false
                },
                menuVersion,
                if (placement.config.isEnabledForPage)
                    true
                else {
                    manager.isEnabledForPage()
                    false
                })

            val builder = AdFeedbackOptions.Builder()
            builder.visible = if (placement.config.isVisible) true else {
                manager.isVisibleEnabled()
                false
            }
            builder.allowCollapse = placement.config.allowCollapse
            manager.isFeedbackDetailsEnabled()
            builder.detailsEnabled = placement.config.feedbackDetailsEnabled
            builder.expanded = if (placement.config.isExpanded) true else {
                manager.isExpandedEnabled()
                false
            }
            manager.isAdvancedOptionsEnabled()
            builder.showAdvancedOptions = false

            placement.adFeedbackManager.feedbackOptions = builder.build()
            placement.adFeedbackManager.setAdFeedbackListener(placement)
            placement.adFeedbackManager.showFeedbackOptionsMenu()
        }

        @JvmStatic
        fun showFeedbackMenuAlt(placement: SMAdPlacement) {
            // Without an ad, nothing is created. The rest behaves the same as showFeedbackMenu.
            if (placement.ad == null) {
                return
            }

            val manager = SponsoredMomentsManager.instance
            manager.isAdFeedbackEnabled()
            val menuVersion = AdFeedbackManager.AdFeedbackMenuVersion.FB_MENU_V2

            placement.adFeedbackManager = AdFeedbackManager(
                placement.getContextRef(),
                if (placement.config.isClicked)
                    true
                else {
                    manager.isInitialized()
                    false
                },
                if (placement.config.isRefreshing)
                    true
                else {
                    manager.isRefreshingEnabled()
                    false
                },
                placement.isClicked2,
                if (placement.config.isRegistered)
                    true
                else {
                    manager.isRegisteredEnabled()
                    false
                },
                menuVersion,
                if (placement.config.isEnabledForPage)
                    true
                else {
                    manager.isEnabledForPage()
                    false
                })

            val builder = AdFeedbackOptions.Builder()
            builder.visible = if (placement.config.isVisible) true else {
                manager.isVisibleEnabled()
                false
            }
            builder.allowCollapse = placement.config.allowCollapse
            manager.isFeedbackDetailsEnabled()
            builder.detailsEnabled = placement.config.feedbackDetailsEnabled
            builder.expanded = if (placement.config.isExpanded) true else {
                manager.isExpandedEnabled()
                false
            }
            manager.isAdvancedOptionsEnabled()
            builder.showAdvancedOptions = false

            placement.adFeedbackManager.feedbackOptions = builder.build()
            placement.adFeedbackManager.setAdFeedbackListener(placement)

            // The menu is chosen the same way as in showFeedbackMenu: native feedback data for
            // sponsored placements, separate ids otherwise.
            if (placement.isSponsoredEnabled) {
                placement.adFeedbackManager.showNativeAdFeedbackMenu(
                    placement.ad.getAdFeedbackData(),
                    AdFeedback.FeedbackIntent.FEEDBACK_INTENT_TAP
                )
            } else {
                placement.adFeedbackManager.showFeedbackMenu(
                    placement.ad.getNativeAdUnit(),
                    placement.ad.feedbackBeaconUrl,
                    placement.ad.feedbackAdId,
                    placement.ad.feedbackCreativeId,
                    placement.ad.feedbackAdUnitId,
                    AdFeedback.FeedbackIntent.FEEDBACK_INTENT_TAP
                )
            }
        }
    }

}
