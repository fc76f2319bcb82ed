/*
 * Binds one sponsored ad at a time to an Android view. The ad is taken from the fetcher's queues
 * or looked up by id, its type flags are copied onto the placement, and those flags decide which
 * layout is inflated and whether bindAdContent or bindLargeCardView fills it. setConfig has to run
 * first, because many paths read config through a non-null assertion; a bind call follows once an
 * ad is present. After binding, a visibility callback registered at the end of bindAdContent
 * drives updateVisibility. That method offsets the full-screen container against the scroll
 * position, turns the previous position into a visible percentage for dwell-time buckets and video
 * quartile beacons, and seeks or pauses the video through onScrollPositionChanged. Window attach
 * and detach start and stop gyroscope input, countdown ticks and dwell reporting, and the
 * companion builds the feedback menu from placement config and manager settings.
 */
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
import com.quatador.mobile.ads.sponsoredmoments.analytics.OtelAnalyticsLogger as AnalyticsLogger
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdsFetcher
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdsFetcherListener
import com.quatador.mobile.ads.sponsoredmoments.listener.helper.ListenerHelper
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.models.smNativeAd.SMNativeAd
import com.quatador.mobile.ads.sponsoredmoments.panorama.SMPanoHorizontalScrollView
import com.quatador.mobile.ads.sponsoredmoments.panorama.SMTouchPointImageView
import com.quatador.mobile.ads.sponsoredmoments.store.SMPreferenceStore
import com.quatador.mobile.ads.sponsoredmoments.ui.component.SMMuteUnmuteButton
import com.quatador.mobile.ads.sponsoredmoments.utils.AdUtils
import com.quatador.mobile.ads.sponsoredmoments.utils.GestureHelper
import java.lang.ref.WeakReference
import java.util.Date
import android.graphics.Paint
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.quatador.mobile.ads.sponsoredmoments.beacons.QuartileVideoBeacon
import com.quatador.mobile.ads.sponsoredmoments.deals.AdDealSet
import com.quatador.mobile.ads.sponsoredmoments.deals.SMAdDeal
import com.quatador.mobile.ads.sponsoredmoments.models.CollectionAd
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd
import com.quatador.mobile.ads.sponsoredmoments.models.SMVideoAd
import com.quatador.mobile.ads.sponsoredmoments.utils.DrawableUtils
import kotlin.math.min
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import com.google.android.material.tabs.TabLayout
import com.quatador.mobile.ads.sponsoredmoments.adfeedback.ExpandClickListener
import com.quatador.mobile.ads.sponsoredmoments.models.DynamicMomentsAd
import com.quatador.mobile.ads.sponsoredmoments.models.Html3dAd
import com.quatador.mobile.ads.sponsoredmoments.models.NativeUpgradeAd
import com.quatador.mobile.ads.sponsoredmoments.models.PlayableMomentsAd
import com.quatador.mobile.ads.sponsoredmoments.panorama.PanoTouchListener
import com.quatador.mobile.ads.sponsoredmoments.ui.component.DynamicAdAdapter
import com.quatador.mobile.ads.sponsoredmoments.ui.component.PlayableMomentsCache
import com.quatador.mobile.ads.sponsoredmoments.ui.component.PlayableMomentsController
import com.quatador.mobile.ads.sponsoredmoments.ui.component.SponsoredClickListener
import com.quatador.mobile.ads.sponsoredmoments.ui.component.SponsoredViewListener
import com.quatador.mobile.ads.sponsoredmoments.utils.PlayableTouchListener
import com.quatador.mobile.ads.sponsoredmoments.utils.PlayableWebViewClient
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.quatador.mobile.ads.sponsoredmoments.analytics.TrackingUtil
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdPlacementConfig
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdUnitConfig
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetchParams
import com.quatador.mobile.ads.sponsoredmoments.models.TappableAd
import com.quatador.mobile.ads.sponsoredmoments.models.VideoAd
import com.quatador.mobile.ads.sponsoredmoments.ui.component.SMDisplayAdWebView
import com.quatador.mobile.ads.sponsoredmoments.utils.AdsUIUtils
import com.quatador.mobile.ads.sponsoredmoments.utils.DisplayUtils
import com.quatador.mobile.analytics.Config
import com.cyratra.android.TBLClassicUnit
import java.util.concurrent.TimeUnit
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.flurry.android.impl.ads.internal.YahooNativeAdUnitImpl
import com.flurry.android.impl.ads.util.LaunchUtils
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetcher
import com.quatador.mobile.ads.sponsoredmoments.ui.SMCTA.SMCTAGradientView
import com.quatador.mobile.ads.sponsoredmoments.ui.SMCTA.SMCTATextView
import com.quatador.mobile.ads.sponsoredmoments.utils.ImageTarget
import com.quatador.mobile.ads.sponsoredmoments.utils.PromotionUtils
import com.quatador.mobile.ads.sponsoredmoments.utils.ScreenUtils
import com.quatador.mobile.ads.sponsoredmoments.utils.SMCornerTransform
import com.quatador.mobile.ads.sponsoredmoments.utils.VideoPlayerUtils.Autoplay
import java.util.Queue
import kotlin.math.abs
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.flurry.android.common.util.Dips
import com.flurry.android.common.util.ImageUtils
import com.flurry.android.internal.YahooAdWebView
import com.flurry.android.internal.YahooNativeAdUnit
import com.flurry.android.ymadlite.widget.video.manager.OnVideoLoadListener
import com.flurry.android.ymadlite.widget.video.manager.OnVideoPlaybackListener
import com.flurry.android.ymadlite.widget.video.overlay.VideoAdOverlay
import com.flurry.android.ymadlite.widget.video.overlay.VideoOverlayProvider
import com.flurry.android.ymadlite.widget.video.state.VideoState
import com.quatador.mobile.ads.sponsoredmoments.SMDrawableRes
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsId
import com.quatador.mobile.ads.sponsoredmoments.SMIntegerRes
import com.quatador.mobile.ads.sponsoredmoments.exception.SMAdException
import com.quatador.mobile.ads.sponsoredmoments.models.SMCollectionAd
import com.quatador.mobile.ads.sponsoredmoments.models.SMPanoramaAd
import com.quatador.mobile.ads.sponsoredmoments.panorama.PanoramaController
import com.quatador.mobile.ads.sponsoredmoments.panorama.SMPanoScrollBarView
import com.quatador.mobile.ads.sponsoredmoments.ui.callbacks.SMImageLoadCallback
import com.quatador.mobile.ads.sponsoredmoments.ui.component.SMImageComponent
import com.quatador.mobile.ads.sponsoredmoments.utils.SMImageViewTarget
import com.quatador.mobile.ads.sponsoredmoments.utils.SMUtils
import com.quatador.mobile.ads.sponsoredmoments.video.SMPlayerViewEventListener
import com.quatador.mobile.ads.sponsoredmoments.video.SMVideoPlayer
import com.dratemex.mobile.client.android.player.ui.behaviors.BasicPlayerViewBehavior
import com.dratemex.mobile.client.android.player.ui.behaviors.NetworkAutoPlayConnectionRule
import com.dratemex.mobile.client.android.player.ui.widget.PlayerViewBuilder
import com.yahoo.mobile.client.share.crashmanager.YCrashManager
import java.util.Objects
import android.app.Activity
import android.hardware.Sensor
import android.hardware.SensorManager
import android.widget.Button
import android.widget.RatingBar
import com.google.android.gms.ads.nativead.NativeAdView
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.exception.GAMException
import com.quatador.mobile.ads.sponsoredmoments.analytics.DwellTracker
import com.quatador.mobile.ads.sponsoredmoments.models.DisplayAd
import com.quatador.mobile.ads.sponsoredmoments.models.gam.GamDisplayAd
import com.quatador.mobile.ads.sponsoredmoments.models.gam.GamImageAd
import com.quatador.mobile.ads.sponsoredmoments.models.gam.SMGAMNativeAd
import com.quatador.mobile.ads.sponsoredmoments.ui.component.WebViewResizer
import com.quatador.mobile.ads.sponsoredmoments.ui.view.AdViewConstants
import com.quatador.mobile.ads.sponsoredmoments.ui.view.DisplayAdCardView
import com.quatador.mobile.ads.sponsoredmoments.ui.view.GamAdView
import com.quatador.mobile.ads.sponsoredmoments.ui.view.GamDisplayAdCardView
import com.quatador.mobile.ads.sponsoredmoments.ui.view.GamNativeLayoutView
import com.quatador.mobile.analytics.Config.EventTrigger
import com.yahoo.mobile.client.share.util.HandlerUtil
import com.yahoo.widget.PopupManager
import java.util.HashMap
import android.graphics.drawable.Drawable
import androidx.cardview.widget.CardView
import androidx.viewpager.widget.ViewPager
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.quatador.mobile.ads.sponsoredmoments.LayoutIds
import com.quatador.mobile.ads.sponsoredmoments.models.CollectionData
import com.quatador.mobile.ads.sponsoredmoments.ui.component.GraphicalCarouselAdapter
import com.quatador.mobile.ads.sponsoredmoments.ui.component.LargeCardCarouselAdapter
import com.quatador.mobile.ads.sponsoredmoments.utils.ImageLoadTarget
import android.view.MotionEvent
import android.widget.ScrollView
import androidx.core.widget.NestedScrollView
import com.quatador.mobile.ads.sponsoredmoments.SMStringRes
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.SMTaboolaClassicAd
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.SMTaboolaNativeAd
import com.quatador.mobile.ads.sponsoredmoments.ui.view.TaboolaClassicAdView
import com.quatador.mobile.ads.sponsoredmoments.ui.view.TaboolaNativeAdView

/**
 * The placement owns the ad it shows: refreshAd and getAdAndDoCallback replace ad in place.
 * bindAdView, bindAdViewWithLayout, inflateAdView2 and refreshAd each set bound to true when they
 * finish, and trackAdView requires bound before it logs views or impressions.
 */
class SMAdPlacement : AbstractBaseAdPlacement {
    interface AdPlacementMarker {
    }

    /**
     * Held only weakly, through setOnAdEventListener. notifyAdEvent sends
     * SPONSORED_PENCIL_AD_CLICKED and SPONSORED_AD_CLICKED to onSponsoredAdClicked and every other
     * AdEvent to onAdClicked. GestureListener also calls onAdClicked directly on a confirmed
     * single tap.
     */
    interface AdEventListener {
        fun onAdClicked()

        fun onAdClosed()

        fun onSponsoredAdClicked()
    }

    /**
     * The player for the path where hasNativeFlag is true but videoAdController is null.
     * restoreVideoPosition seeks it and onScrollPositionChanged pauses it; both skip that work
     * while it is null.
     */
    var mediaPlayer: MediaPlayer? = null
    /**
     * These flags mirror properties of the bound ad, and getAdType and the bind paths branch on
     * them. Each entry point copies them from differently named ad properties: bindAd reads
     * isCollectionAd and hasVideo, inflateAdView2 reads isDisplayAd and isTappable, and
     * getAdAndDoCallback reads isLargeCardAd and isPlayableMomentsAd. A flag left from an earlier
     * ad stays set until one of these copies overwrites it.
     */
    var isCollectionAd = false
    var hasVideo = false
    /**
     * Created by inflateAdView for dynamic moments ads. The interacted peek layout later asserts
     * it is non-null when it wires touch handling onto its view pager.
     */
    var dynamicAdController: DynamicAdController? = null
    var isDisplayWebAd = false
    var isArCardFlag = false
    /**
     * Assigned only for interacted dynamic moments cards. It wraps a GestureListener, whose single
     * real action is the click callback on a confirmed single tap.
     */
    var gestureDetector: GestureDetector? = null
    /**
     * Built by bindAdContent's native-controller video path. setMute and setMuteUnmute act through
     * it only when hasNativeFlag is also true. refreshAd destroys it and clears it when the
     * outgoing ad had hasNativeFlag set.
     */
    var videoAdController: VideoNativeAdController? = null
    var gestureHelper: GestureHelper? = null
    var panoScrollView: SMPanoHorizontalScrollView? = null
    var adView: View? = null
    var isPaused = false
    var overlayView: View? = null
    var adFetcher: AdsFetcherListener? = null
    var analyticsLogger: AnalyticsLogger? = null
    var viewTime: Long = 0
    /**
     * Set by updateVisibility for panorama ads when the previous screen y is within half the
     * placement height. sendTrackingUrl reports it as V_VIEW_INFO 1 when set and 2 when clear.
     */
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
     * Both screen sizes are read once, when the instance is created, so they keep the values from
     * that moment. Full-screen layout params, the visibility rectangle, the seek fraction and the
     * tracking URL player size all use them.
     */
    val screenWidth = AdUtils.getDisplayMetrics(context).widthPixels
    val screenHeight = AdUtils.getDisplayMetrics(context).heightPixels
    var placementEnabled = true
    var bound = false
    val maxCount = 3
    var currentY = 0
    /**
     * Handler() with no Looper argument binds to the Looper of the thread that constructs the
     * view. The constructor also stores this same handler as retryHandler.
     */
    val uiHandler = Handler()
    /**
     * Set to 0 on the autoplay-prevented path. onScrollPositionChanged scales it by the scroll
     * fraction, and updateVisibility calls onVideoProgress only while it is positive.
     */
    var duration = 0.0
    var hasClicked = false
    var isAdInteracted = false
    var playbackProgress = 0.0
    var isExpanded = false
    /**
     * The seek target. onScrollPositionChanged writes it from the scroll fraction, and
     * restoreVideoPosition seeks the MediaPlayer to it.
     */
    var savedPosition: Long = 1
    var lastVideoPosition: Long = -1
    var hasStartedTracking = false
    /**
     * Stored as a WeakReference, so the listener only stays reachable while the caller keeps a
     * strong reference to it.
     */
    var adEventListenerRef: WeakReference<AdEventListener>? = null
    var isViewFired = false
    /**
     * The three in-view timers are filled by onVideoProgress and substituted into
     * V_TIME_INVIEW_50, V_TIME_INVIEW_50_MAX_CONTINUOUS and V_IS_INVIEW_100_HALFTIME by
     * sendTrackingUrl.
     */
    var segmentElapsed = 0L
    var maxSegmentElapsed = 0L
    var startDelayElapsed: Long = 0
    /**
     * The visible percentage that updateVisibility derives from the previous screen y and the
     * placement height. onVideoProgress only acts when it is positive and differs from
     * placementIndex.
     */
    var playbackPercent = 0
    /**
     * Compared against 3000 for the one-time view beacon and divided by duration to pick the
     * quartile in onVideoProgress.
     */
    var watchedTime = 0.0
    /**
     * One slot per beacon, in the order start, 25%, 50%, 75% and 100% (indices 0 to 4). A set slot
     * keeps that beacon from firing again for this placement.
     */
    val quartileFired = BooleanArray(5)
    /**
     * Weak, so get() returns null once the context has been garbage collected. setupGamPlaceholder
     * dereferences it with a non-null assertion.
     */
    val contextReference: WeakReference<Context>

    /**
     * Property initializers, including screenWidth, screenHeight, uiHandler and weakContextRef,
     * run before this body, so the View context passed to super is already available to them.
     */
    constructor(context: Context) : super(context) {
        contextReference = WeakReference(context)
        // The same context under the names that the video and panorama paths read.
        weakContext = contextReference
        // retryHandler and uiHandler are the same object. When waitUntilReady or waitUntilLoaded
        // calls removeCallbacksAndMessages(null) on it, that also drops anything else posted to
        // uiHandler.
        retryHandler = uiHandler
        // The density is truncated to an Int and clamped to at least 1, which keeps the divisor in
        // updateVisibility non-zero. Example: density 2.75 becomes 2, and 0.75 becomes 0 and is
        // then raised to 1.
        initialWidth = resources.displayMetrics.density.toInt().coerceAtLeast(1)
    }

    /**
     * Returns null when no rule matches; bindLargeCardView then hides the leading CTA view.
     */
    private fun getCTAStringOrNull(): String? {
        var ctaText: String? = null
        val smNativeAd: SMNativeAd? = ad.smNativeAd
        // A native ad served through the SM native path never counts as video here. Otherwise the
        // ad unit's isVideoAd decides, and a missing unit counts as not video.
        val isVideo = when {
            ad.useSMNativeAd && smNativeAd != null -> false
            else -> ad.yahooNativeAdUnit?.isVideoAd ?: false
        }
        // Video wins over every other rule. Example: a video install ad with its own CTA text
        // still shows the watch string.
        if (isVideo) {
            ctaText = this.resources.getString(R.string.cta_watch)
        } else if (ad.callToActionText != null && (ad.isInstallAd() || ad.hasCtaButton() == true)) {
            // The ad's own CTA text is used only for install ads or ads with a CTA button;
            // otherwise a non-null callToActionText is ignored.
            ctaText = ad.callToActionText
        } else if (ad.isInstallAd()) {
            // Install only
            ctaText = this.resources.getString(R.string.cta_install)
        } else if (ad.ctaInfo != null || ad.hasCtaButton()) {
            // The generic large card CTA string is the last match, used when the ad carries
            // ctaInfo or a CTA button but is not video or install.
            ctaText = this.resources.getString(R.string.large_card_cta_btn_msg)
        }
        return ctaText
    }

    /**
     * Example: tags ["home", "home_alt"] give "home_alt". A null list or a single tag gives null.
     * The method throws before setConfig has run.
     */
    private fun getSecondaryAdUnitString(): String? {
        val tags = config!!.tags
        return if (tags != null && tags!!.size > 1) tags!![1] else null
    }

    /**
     * Both branches store the current epoch millis under SMPreferenceStore.buildKey(prefix,
     * adUnitId) and differ only in the prefix; isBranded selects the waterfall key. The lock only
     * guards fetching the preferences object, and apply() commits the edit in the background.
     * refreshAd and onLayout both pass hasSecondaryAdUnit() && isClicked2.
     */
    private fun setSponsoredMomentsLastSeenTimeStamp(isBranded: Boolean) {
        val now = Date().time
        if (isBranded) {
            val store = SMPreferenceStore.getInstance(context.applicationContext)
            val adUnitId = config!!.adUnitId
            val preferences = synchronized(store) { store.preferences }
            preferences.edit()
                .putLong(SMPreferenceStore.buildKey("key_mobile_moments_waterfall_ad_last_seen_timestamp", adUnitId), now)
                .apply()
        } else {
            val store = SMPreferenceStore.getInstance(context.applicationContext)
            val adUnitId = config!!.adUnitId
            val preferences = synchronized(store) { store.preferences }
            preferences.edit()
                .putLong(SMPreferenceStore.buildKey("key_sponsored_moments_ad_last_seen_timestamp", adUnitId), now)
                .apply()
        }
    }

    /**
     * Used by inflateDisplayAdCard2. The button id may be absent from the layout, in which case
     * nothing is wired.
     */
    private fun setupGAMAdFeedbackBtn(view: View) {
        val feedbackBtn = view.findViewById<View>(R.id.display_ad_card_feedback_btn) as ImageView?
        if (feedbackBtn != null) {
            feedbackBtn.setOnClickListener(FeedbackClickListener(this, 1))
        }
    }

    /**
     * Resolves colorGamPlaceholder from the current theme and uses it only when it resolves to a
     * color value; otherwise the gam_display_ad_placeholder_color resource is used.
     * inflateGamDisplayAdCard calls this only when config.showGamPlaceholder is set.
     */
    private fun setupGamPlaceholder(view: View) {
        val typedValue = TypedValue()
        val theme = contextReference.get()!!.theme
        theme.resolveAttribute(R.attr.colorGamPlaceholder, typedValue, true)
        // TypedValue.isColorType exists only from Android Q. Earlier releases get the same test by
        // checking that type falls within TYPE_FIRST_COLOR_INT..TYPE_LAST_COLOR_INT.
        val isColor =
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) typedValue.isColorType else typedValue.type >= android.util.TypedValue.TYPE_FIRST_COLOR_INT && typedValue.type <= android.util.TypedValue.TYPE_LAST_COLOR_INT
        val color: Int
        if (isColor) {
            color = typedValue.data
        } else {
            color = ContextCompat.getColor(context, R.color.gam_display_ad_placeholder_color)
        }
        view.findViewById<View>(R.id.gam_display_ad_layout).setBackgroundColor(color)

    }

    /**
     * Fills the listed $(...) macros of a beacon URL and fires it with the device user agent; a
     * null or empty URL does nothing. String.replace swaps every occurrence, so a macro that
     * appears twice is filled in both places. Macros not listed here stay in the URL unchanged.
     * Example: isHalfVisible true and screen 1080x2340 give V_VIEW_INFO=1, V_PLAYER_WIDTH=1080 and
     * V_PLAYER_HEIGHT=2340.
     */
    fun sendTrackingUrl(vpaidUrl: String?) {
        var vpaidUrl = vpaidUrl
        if (!TextUtils.isEmpty(vpaidUrl)) {
            // The backslash stops Kotlin from reading $( as a string template, so the literal text
            // $(V_SKIP_AVAIL) is searched for. The skip, autoplay, expanded, audio and full-view
            // values are fixed here, while the in-view timings come from onVideoProgress.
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
            AdUtils.fireBeacon(vpaidUrl, AdUtils.getUserAgent(contextReference.get()))
        }
    }

    fun observeWebViewVisibility() {
        val manager = SMAdManager.getInstance()
        manager.isConfigured()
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

    /**
     * Looks the ad up by id with this placement's fetch params. A null result leaves ad and every
     * flag untouched, and setConfig checks ad afterwards to decide whether to start an
     * asynchronous fetch.
     */
    fun bindAd(adId: String?) {
        val realAd = AdsFetcher.instance.getAd(adId, adFetcher)
        if (realAd != null) {
            ad = realAd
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
            // Panorama ads skip the expiry check and poll every 2 seconds until their video
            // reports ready.
            if (is360Ad) {
                waitUntilLoaded(ad)
            } else {
                // Only ads within five minutes of expiry, or with no expiry at all, go further. A
                // fresh ad is left bound without notifying the listener.
                if (isAdExpired()) {
                    val manager = SMAdManager.getInstance()
                    // Polling every second happens only when config.isLoaded is set and the
                    // configured manager's adWaitTimeout is positive; an unconfigured manager
                    // counts as 0. Example: adWaitTimeout 0 means notifyPlacementChanged runs at
                    // once.
                    if (config!!.isLoaded && (if (manager.isConfigured()) manager.config!!.adWaitTimeout else 0) > 0) {
                        val startTime = System.currentTimeMillis()
                        waitUntilReady(ad, startTime)
                    } else {
                        notifyPlacementChanged()
                    }
                }

            }
        }
    }

    /**
     * Copied from the ad by bindAdViewWithLayout, inflateAdView2 and getAdAndDoCallback. getAdType
     * maps it to PLAYABLE_MOMENTS unless a higher-priority flag is set.
     */
    var isClicked: Boolean = false
    interface AdPlacementListener

    /**
     * Chooses the layout from the ad's flags and stores the container, which the inflate helpers
     * use as the layout parent without attaching. Trace: isClicked2 false, hasVideo true,
     * isDisplayWebAd false, isArCardFlag true gives inflateDisplayAdCard2(0). isClicked2 true with
     * neither web nor AR flag gives bindLargeCardView(null).
     */
    fun bindAdView(adContainer: ViewGroup?): View? {
        this.adContainer = adContainer

        // trackAdView requires bound, so bound stays false until the new layout exists.
        bound = false
        this.isClicked2 = this.ad.isClicked2
        this.hasVideo = this.ad.hasVideo
        this.isDisplayWebAd = this.ad.isDisplayWebAd
        this.isArCardFlag = this.ad.isArCardFlag
        if (!isClicked2) {
            if (hasVideo) {
                if (isDisplayWebAd) {
                    adView = inflateGamDisplayAdCard(0)
                    observeWebViewVisibility()
                } else if (isArCardFlag) {
                    adView = inflateDisplayAdCard2(0)
                } else {
                    adView = inflateDisplayAdCard(0)
                }
            } else {
                // inflateAdView inflates into this placement and returns it. bindAdContent and
                // setupClickHandler look their views up on that layout, so they have to run after
                // it.
                adView = inflateAdView(context, null)
                // Bind the ad data
                bindAdContent()
                setupClickHandler()
            }
        } else {
            if (isDisplayWebAd) {
                adView = inflateGamNativeAd(0, null)
            } else if (isArCardFlag) {
                adView = inflateTaboolaLayout(null)
            } else {
                adView = bindLargeCardView(null)
            }
        }
        bound = true
        return adView

    }

    /**
     * Shows the first active supported deal and an optional countdown on a large card layout, then
     * hides the CTA when a deal or strike price was rendered. Each view is looked up by id and may
     * be missing, in which case that part is skipped. A null deal set skips straight to the
     * countdown.
     */
    fun bindDealAndCountdown(
        layout: View,
        adDealSet: AdDealSet?,
        countDownTime: Long?
    ) {
        val subtitleTextView = layout.findViewById<TextView>(R.id.tv_large_card_ad_subtitle)
        var dealFound = false
        var isStikePriceFound = false
        if (adDealSet != null) {
            val eligibleDeals = ArrayList<SMAdDeal>()
            val qualifiedDealsInDealBet = adDealSet.dealList
            if (qualifiedDealsInDealBet != null && qualifiedDealsInDealBet.size > 0) {
                for (i in qualifiedDealsInDealBet.indices) {
                    val deal = qualifiedDealsInDealBet[i]
                    // Keep only supported deal types that are currently active
                    val isSupportedType =
                        deal.dealType.adDealType == SMAdDeal.SMAdDealType.AD_DEAL_MONEY_OFF.getAdDealType() ||
                                deal.dealType.adDealType == SMAdDeal.SMAdDealType.AD_DEAL_PERCENT_OFF.getAdDealType() ||
                                deal.dealType.adDealType == SMAdDeal.SMAdDealType.AD_DEAL_STRIKE_PRICE.getAdDealType() ||
                                deal.dealType.adDealType == SMAdDeal.SMAdDealType.AD_DEAL_CUSTOM.getAdDealType()

                    // A deal is eligible when its type is one of the four handled types and the
                    // current time lies in [startTime, endTime): start inclusive, end exclusive.
                    // Example: start 1000, end 2000, now 2000 excludes the deal.
                    val currentTime = System.currentTimeMillis()
                    if (isSupportedType && deal.startTime <= currentTime && deal.endTime > System.currentTimeMillis()) {
                        eligibleDeals.add(qualifiedDealsInDealBet[i])
                    }

                }
            }

            // Only the first eligible deal in list order is shown; any later eligible deals are
            // ignored.
            val qualifiedDeal = if (eligibleDeals.size > 0) eligibleDeals[0] else null

            if (qualifiedDeal != null) {
                // Set Deal Text and show the View
                val dealTypeObj = qualifiedDeal.dealType
                val isAdDealMoneyOff = dealTypeObj.adDealType == SMAdDeal.SMAdDealType.AD_DEAL_MONEY_OFF.getAdDealType()
                var dealValue = qualifiedDeal.value
                val dealTextView = layout.findViewById<TextView>(R.id.tv_large_card_deal_textview)

                // Money-off and percent-off deals fill the deal label only when the label view
                // exists and the value is non-empty. dealFound then drives both the countdown
                // constraint and the CTA hiding below.
                if ((isAdDealMoneyOff ||
                                dealTypeObj.adDealType == SMAdDeal.SMAdDealType.AD_DEAL_PERCENT_OFF.getAdDealType()) &&
                    dealTextView != null && !TextUtils.isEmpty(dealValue)
                ) {
                    dealFound = true
                    dealTextView.visibility = View.VISIBLE
                    // Add currency symbol if it is a money off Ad Deal

                    val adDealText = if (dealTypeObj.adDealType == SMAdDeal.SMAdDealType.AD_DEAL_MONEY_OFF.getAdDealType()) {
                        // Example: currency symbol "$" and value "10" give "$10 OFF".
                        qualifiedDeal.currencySymbol() + dealValue + " OFF"
                    } else {
                        // A percent sign is added only when missing. Example: "15" gives "15%
                        // OFF", and "15%" also gives "15% OFF".
                        dealValue + (if (dealValue!!.contains("%")) "" else "%") + " OFF"
                    }
                    dealTextView.text = adDealText
                }

                // Show strike deal view
                val strikePriceTextView: TextView?
                val originalPriceTextView: TextView?
                if (dealTypeObj.adDealType == SMAdDeal.SMAdDealType.AD_DEAL_STRIKE_PRICE.getAdDealType() || qualifiedDeal.hasStrikePrice) {
                    // Taken when the type is strike price or the deal carries hasStrikePrice. In
                    // the second case the strike price replaces value, so a percent deal with a
                    // strike price shows both its label and the two prices.
                    strikePriceTextView = layout.findViewById(R.id.tv_large_card_ad_deal_strike_price)
                    originalPriceTextView = layout.findViewById(R.id.tv_large_card_ad_deal_struck_price)

                    if (qualifiedDeal.hasStrikePrice) {
                        dealValue = qualifiedDeal.strikePrice
                    }

                    if (strikePriceTextView != null && originalPriceTextView != null && !TextUtils.isEmpty(dealValue)) {
                        isStikePriceFound = true
                        // Hide subtitle
                        if (subtitleTextView != null) {
                            subtitleTextView.visibility = View.GONE
                        }

                        // Show strike price deal
                        originalPriceTextView.visibility = View.VISIBLE
                        strikePriceTextView.visibility = View.VISIBLE

                        // Split and get the values from the pipe
                        val strikePriceTypes = dealValue!!.split("\\|".toRegex()).toTypedArray()

                        // The value holds the original and the current price split by a pipe.
                        // Example: "100|80" with "$" gives a struck "$100" and a plain "$80".
                        originalPriceTextView.text = qualifiedDeal.currencySymbol() + strikePriceTypes[0]
                        // OR-ing the flag keeps the paint flags already set and adds the
                        // strikethrough.
                        originalPriceTextView.paintFlags = originalPriceTextView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                        strikePriceTextView.text = qualifiedDeal.currencySymbol() + strikePriceTypes[1]
                    }
                } else if (dealTypeObj.adDealType == SMAdDeal.SMAdDealType.AD_DEAL_CUSTOM.getAdDealType() &&
                    subtitleTextView != null && !TextUtils.isEmpty(dealValue)
                ) {
                    // A custom deal replaces the subtitle text. It sets isStikePriceFound, so the
                    // CTA is hidden below just as for a strike price.
                    isStikePriceFound = true
                    subtitleTextView.text = dealValue
                }
            }
        }

        // A null countDownTime leaves the countdown container as the layout defines it.
        if (countDownTime != null) {
            // This is the whole container so if you want to show / hide just access this view
            val countDownLayout = layout.findViewById<View>(R.id.large_card_countdown_container)

            if (countDownLayout != null) {

                // With a deal label shown, the countdown text's START constraint is cleared, so it
                // is no longer tied to the start edge.
                if (dealFound) {
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(countDownLayout as ConstraintLayout)
                    constraintSet.clear(R.id.tv_large_card_countdown_textview, ConstraintSet.START)
                    constraintSet.applyTo(countDownLayout)
                }

                val countDownTextView: TextView? = countDownLayout.findViewById(R.id.tv_large_card_countdown_textview)
                val countDownImageView: ImageView? = countDownLayout.findViewById(R.id.iv_large_card_countdown_imageview)

                if (countDownTextView != null) {
                    // The countdown is shown and ticked only for ads with isClicked2. The subtitle
                    // below is hidden whenever the countdown text view exists, even when this
                    // check fails.
                    if (ad.isClicked2) {
                        countDownLayout.visibility = View.VISIBLE
                        // Check to see if we need to setImage otherwise count down timer view will not appear

                        if (countDownTextView.compoundDrawablesRelative == null || countDownTextView.compoundDrawablesRelative[0] == null) {
                            // The clock icon is added only when the text view has no start
                            // drawable yet, so binding again does not replace an existing one.
                            countDownTextView.setCompoundDrawables(
                                DrawableUtils.loadDrawable(context, R.drawable.large_card_countdown_clock, R.dimen.thirteen_dp),
                                null,
                                null,
                                null
                            )
                            countDownTextView.compoundDrawablePadding = resources.getDimension(R.dimen.five_dp).toInt()
                        }

                        // Clearing the handler first keeps a rebind from running two tick chains.
                        // The stored runnable lets onAttachedToWindow restart the ticks after a
                        // detach has dropped them.
                        countdownHandler?.removeCallbacksAndMessages(null)
                        largeCardCountdownStart = Runnable { updateLargeCardCountdown(countDownTime, countDownLayout, countDownTextView) }
                        // The first tick runs now, and each tick re-posts the next one a second
                        // later until expiry.
                        updateLargeCardCountdown(countDownTime, countDownLayout, countDownTextView)

                    }

                    // Hide subtitle
                    if (subtitleTextView != null) {
                        // With a countdown present the subtitle gives way to it, even when a
                        // custom deal has just written the subtitle text.
                        subtitleTextView.visibility = View.GONE
                    }

                }
            }
        }

        // Any rendered deal or strike price hides the CTA text view.
        if (dealFound || isStikePriceFound) {
            val ctaView = layout.findViewById<TextView>(R.id.tv_large_card_ad_cta)
            if (ctaView != null) {
                ctaView.visibility = View.GONE
            }
        }
    }

    /**
     * Works like bindAdView, but with a caller layout. layoutRes reaches the GAM and standard
     * display cards and the large card placeholder. The AR display card still inflates its default
     * layout (0 is passed), and the non-video path always inflates the default card.
     */
    fun bindAdViewWithLayout(adContainer: ViewGroup?, @LayoutRes layoutRes: Int): View? {

        this.adContainer = adContainer

        bound = false
        this.hasNativeFlag = this.ad.hasNativeFlag()
        this.isAttached = this.ad.isAttached
        this.is360Ad = this.ad.is360Ad
        this.isClicked = this.ad.isClicked
        this.isClicked2 = this.ad.isClicked2
        this.isFlagY = this.ad.isFlagY
        this.isCollectionAd = this.ad.isCollectionAd
        this.hasVideo = this.ad.hasVideo
        this.isDisplayWebAd = this.ad.isDisplayWebAd
        this.isArCardFlag = this.ad.isArCardFlag
        // Same decision tree as bindAdView, but this method also refreshes hasNativeFlag,
        // isAttached, is360Ad, isClicked, isFlagY and isCollectionAd first, so getAdType sees this
        // ad's values.
        if (!isClicked2) {
            if (hasVideo) {
                if (isDisplayWebAd) {
                    adView = inflateGamDisplayAdCard(layoutRes)
                    observeWebViewVisibility()
                } else if (isArCardFlag) {
                    adView = inflateDisplayAdCard2(0)
                } else {
                    adView = inflateDisplayAdCard(layoutRes)
                }
            } else {
                adView = inflateAdView(context, null)
                // Bind the ad data
                bindAdContent()
                setupClickHandler()
            }
        } else {

            var placeholder: View
            // A custom layout is used only when the ad asks for one and config.customLayoutRes is
            // a positive resource id; otherwise layoutRes is inflated. Both inflate without
            // attaching to the container.
            if (ad.hasCustomLayout() && config!!.customLayoutRes > 0) {
                val inflator = LayoutInflater.from(context)
                placeholder = inflator.inflate(config!!.customLayoutRes, this.adContainer, false)
            } else {
                val inflator = LayoutInflater.from(context)
                placeholder = inflator.inflate(layoutRes, this.adContainer, false)
            }
            if (isDisplayWebAd) {
                adView = inflateGamNativeAd(layoutRes, placeholder)
            } else if (isArCardFlag) {
                adView = inflateTaboolaLayout(placeholder)
            } else {
                adView = bindLargeCardView(placeholder)
            }
        }
        bound = true
        return adView
    }

    // Video related data
    var placementIndex: Int = 0

    /**
     * Called by updateVisibility with the milliseconds since its previous call. It advances the
     * in-view timers, then fires the view beacon and any quartile beacons not yet sent. Nothing
     * happens while playbackPercent is 0 or unchanged.
     */
    fun onVideoProgress(elapsed: Int) {
        if (playbackPercent > 0) {
            if (placementIndex != playbackPercent) {
                // A non-positive duration gives 0 watched, which only ever selects the start
                // quartile.
                val percentWatched = if (duration > 0) watchedTime / duration else 0.0
                // Pick the quartile beacon for the ad type
                val beacon = if (ad is SMVideoAd) {
                    (ad as SMVideoAd).quartileVideoBeacon
                } else if (ad is CollectionAd) {
                    (ad as CollectionAd).quartileVideoBeacon
                } else {
                    null
                }

                // Quartile is floor(watched / 0.25), capped at 4. Example: 0.6 gives 2 and 1.0
                // gives 4. An overshoot such as 1.3 would give 5 and is capped back to 4.
                val quartile = min((percentWatched / 0.25).toInt(), 4)
                if (playbackPercent == 100) {
                    // Full visibility (100) adds time only while the total is below 15, so the
                    // final value can overshoot. Example: 10 + 30 gives 40, after which no more
                    // time is added.
                    if (startDelayElapsed < 15) {
                        startDelayElapsed += elapsed.toLong()
                    }
                }

                // Time in the 50..99 band builds one continuous run, and leaving the band resets
                // it while the maximum keeps the longest run. Example: 200 and 300 ms at 60 give
                // 500 and a max of 500; then 30 resets the run to 0 while the max stays 500.
                if (playbackPercent in 50..<100) {
                    segmentElapsed += elapsed.toLong()
                    maxSegmentElapsed = maxOf(segmentElapsed, maxSegmentElapsed)
                } else {
                    segmentElapsed = 0
                }

                // The view beacon is sent once per placement, after more than 3000 of watched time
                // and only when the ad type has a quartile beacon.
                if (watchedTime > 3000 && beacon != null) {
                    if (!isViewFired) {
                        isViewFired = true
                        sendTrackingUrl(
                            beacon.getBeaconUrl(
                                QuartileVideoBeacon.VideoActions.VIDEO_VIEW
                            )
                        )
                    }
                }

                // The loop walks down from the reached quartile, so a jump straight to 50% sends
                // 50%, then 25%, then start in that order, each only if not already sent.
                for (i in quartile downTo 0) {
                    if (i < quartileFired.size && !quartileFired[i] && beacon != null) {
                        // Fire each quartile beacon only once
                        when (i) {
                            0 -> {
                                quartileFired[0] = true
                                sendTrackingUrl(
                                    beacon.getBeaconUrl(
                                        QuartileVideoBeacon.VideoActions.VIDEO_ACTION_START
                                    )
                                )
                            }

                            1 -> {
                                quartileFired[1] = true
                                sendTrackingUrl(
                                    beacon.getBeaconUrl(
                                        QuartileVideoBeacon.VideoActions.VIDEO_QUARTILE_25
                                    )
                                )
                            }

                            2 -> {
                                quartileFired[2] = true
                                sendTrackingUrl(
                                    beacon.getBeaconUrl(
                                        QuartileVideoBeacon.VideoActions.VIDEO_QUARTILE_50
                                    )
                                )
                            }

                            3 -> {
                                quartileFired[3] = true
                                sendTrackingUrl(
                                    beacon.getBeaconUrl(
                                        QuartileVideoBeacon.VideoActions.VIDEO_QUARTILE_75
                                    )
                                )
                            }

                            4 -> {
                                quartileFired[4] = true
                                sendTrackingUrl(
                                    beacon.getBeaconUrl(
                                        QuartileVideoBeacon.VideoActions.VIDEO_QUARTILE_100
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }
  /**
   * The next four views come from the layout inflateAdView just built. headerView is set only when
   * the feedback button is not shown, and ctaTextView is where setCTAText writes.
   */
  var headerView: TextView? = null

  var muteButton: SMMuteUnmuteButton? = null

  var adCardContainer: RelativeLayout? = null

  var ctaTextView: TextView? = null

  @Suppress("DEPRECATION")
  fun inflateAdView(context: Context, @LayoutRes layoutResId: Int?): View {
    // Removing the old children first keeps a repeated call, as in refreshAd, from stacking a
    // second layout on top of the first.
    removeAllViews()
    return when (getAdType()) {
      AdType.DYNAMIC_MOMENTS -> {
        // The peek-expanded state is fixed at inflation. It is true for a hidden config or an
        // already interacted card, and decides between click-and-page listeners and a plain touch
        // listener on the pager.
        val isPeekExpanded = config!!.isHidden || isAdInteracted
        dynamicAdController =
          DynamicAdController(
            this,
            ad,
            config,
            isPeekExpanded
          )

        val dynamicController = dynamicAdController!!

        // Inflating with this as root attaches the layout to the placement and returns the
        // placement, so view here is this.
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
          .inflate(R.layout.dm_dynamic_ad_card, this)
        val portraitImageBg: ImageView? = view.findViewById(R.id.dynamic_moments_portrait_background)
        val dynamicAdViewPagerContainer: RelativeLayout? =
          view.findViewById(R.id.dynamic_moments_dynamic_ad_view_pager_container)
        // The cast relies on isAttached being set only for DynamicMomentsAd instances.
        val dynamicAd = ad as DynamicMomentsAd
        val imageUrl = dynamicAd.portraitBackgroundUrl
        if (imageUrl != null) {
          Glide.with(context).load(imageUrl)
            .apply(AdUtils.getDefaultRequestOptions()).into(portraitImageBg!!)
        }

        val cardContainer: RelativeLayout =
          view.findViewById(R.id.sponsored_moments_ad_card_container)

        dynamicController.viewPager =
          view.findViewById(R.id.dynamic_moments_dynamic_ad_view_pager)
        val viewPager = dynamicController.viewPager
        viewPager.setClipToPadding(false)
        val dotsTabLayout = view.findViewById<TabLayout>(R.id.vpi)

        var dotsColor: String? = dynamicAd.indicatorColor
        // The indicator color may arrive without "#". Example: "FF0000" becomes "#FF0000" before
        // Color.parseColor. The first layer of the default dot drawable takes the color.
        if (!TextUtils.isEmpty(dotsColor)) {
          if (!dotsColor!!.startsWith("#")) {
            dotsColor = "#$dotsColor"
          }
          val layerDrawable =
            context.resources.getDrawable(R.drawable.dynamic_viewpager_default_dot) as LayerDrawable?
          val gradientDrawable = layerDrawable?.getDrawable(0) as GradientDrawable?
          gradientDrawable?.setColor(Color.parseColor(dotsColor))
        }
        dotsTabLayout.setupWithViewPager(dynamicController.viewPager, false)
        // The adapter receives the card container and the same peek-expanded value as the
        // controller, so pages and listeners agree on the mode.
        val dynamicAdAdapter = DynamicAdAdapter(context, ad, cardContainer, config, isPeekExpanded)
        dynamicController.adapter = dynamicAdAdapter
        dynamicController.viewPager.setAdapter(dynamicAdAdapter)
        // A collapsed card opens on a click of the pager container and reacts to page changes. An
        // expanded one only forwards touches through DynamicTouchListener.
        if (!isPeekExpanded) {
          dynamicAdViewPagerContainer!!.setOnClickListener(DynamicClickListener(dynamicController))
          dynamicController.viewPager
            .addOnPageChangeListener(DynamicPageChangeListener(dynamicController, cardContainer))
        } else {
          dynamicController.viewPager.setOnTouchListener(DynamicTouchListener(dynamicController))
        }
        view
      }
      AdType.COLLECTION_AD -> {
        View.inflate(context, R.layout.collection_moments_ad_card, this)
      }
      AdType.PLAYABLE_MOMENTS -> {
        // The controller receives contextRef, which is lateinit, so it must have been assigned
        // before a playable ad is inflated.
        val playableAdController = PlayableMomentsController(
          this,
          contextRef,
          ad
        )
        val playableMomentsAd = ad as PlayableMomentsAd
        val videoUrl = playableMomentsAd.playableUrl

        val view = (getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
          .inflate(R.layout.playable_moments_ad_card, this)

        // Cache view references
        PlayableMomentsCache.instance.apply {
          // PlayableMomentsCache.instance is a single shared object, so each playable card
          // inflated overwrites the view references stored there.
          overlayView = view.findViewById(R.id.tap_to_play)
          closeView = view.findViewById(R.id.playable_moments_webview_click)
          container = view.findViewById(R.id.playable_moments_ad_container)
          // WebView initialization
          webView = view.findViewById(R.id.playable_moments_webview)
          // The settings let the page scale to the screen and run scripts with DOM storage, and
          // hide both scrollbars.
          webView?.apply {
            // Common WebView settings for fullscreen ad content
            settings.apply {
              // Enable zoom out to fit content to screen
              setLoadWithOverviewMode(true)
              setUseWideViewPort(true)
              // Enable JavaScript for playable content
              setJavaScriptEnabled(true)
              setDomStorageEnabled(true)
              // Disable unnecessary scrollbars for immersive experience
              setHorizontalScrollBarEnabled(false)
              setVerticalScrollBarEnabled(false)
              // clearCache is a WebView method, so inside this block it resolves to the web view
              // and clears its resource cache, disk files included, before each load.
              clearCache(true)
            }

            webViewClient = PlayableWebViewClient()

            // Handle touch events for ad interaction
            setOnTouchListener(PlayableTouchListener())

            // Load the playable ad content
            loadUrl(videoUrl)
          }
        }

        // Set click listeners
        playableAdController.adContainer = view.findViewById(R.id.playable_moments_ad_container)
        playableAdController.tapToPlayView = view.findViewById(R.id.tap_to_play)
        playableAdController.webViewClickView = view.findViewById(R.id.playable_moments_webview_click)

        // Both overlays start visible. Tap-to-play goes to SponsoredClickListener, and the click
        // layer over the web view goes to SponsoredViewListener.
        playableAdController.tapToPlayView.visibility = VISIBLE
        playableAdController.webViewClickView.visibility = VISIBLE
        playableAdController.tapToPlayView.setOnClickListener(SponsoredClickListener(playableAdController, 0))
        playableAdController.webViewClickView
          .setOnClickListener(SponsoredViewListener(playableAdController, 0))

        view
      }
      AdType.HTML_3D -> {
        View.inflate(context, R.layout.html_3d_ad_card, this)
      }
      AdType.NATIVE_UPGRADE -> {
        View.inflate(context, R.layout.sm_native_upgrade_card, this)
      }
      else -> {
        View.inflate(
          context, layoutResId ?: if (config!!.isVerticalDivider) {
            R.layout.smad_card_v2
          } else {
            R.layout.smad_card
          }, this
        )
      }
    }.apply {
      // Runs on the view returned by the when, which in every branch is this placement, because
      // each inflate call is given this as root.
      val applicationContext = getContext().applicationContext
      // Double-checked creation: the second null check inside the class lock stops two threads
      // that both passed the first check from each building a GestureHelper. The helper holds the
      // application context.
      if (GestureHelper.instance == null) {
        synchronized(GestureHelper::class.java) {
          if (GestureHelper.instance == null) {
            GestureHelper.instance = GestureHelper(applicationContext)
          }
        }
      }
      gestureHelper = GestureHelper.instance
      adCardContainer = findViewById(R.id.sponsored_moments_ad_card_container)
      containerView = findViewById(R.id.sponsored_moments_ad_container)
      // The ad container is sized to the full screen. Unless setExpandedAd(true) was called before
      // inflation, its bottom margin is minus one screen height; example: height 2340 gives -2340.
      val containerViewLayoutParams =
        RelativeLayout.LayoutParams(screenWidth, screenHeight)
      if (!isExpanded) {
        containerViewLayoutParams.bottomMargin = screenHeight * -1
        containerView!!.layoutParams = containerViewLayoutParams
      }

      // The layout must contain the card container, which is asserted non-null here.
      ctaTextView = adCardContainer!!.findViewById(R.id.sponsored_moments_cta)
      if (getAdType() == AdType.HTML_3D) {
        val title = findViewById<TextView>(R.id.sponsored_moments_ad_title)
        val sponsor = findViewById<TextView>(R.id.sponsored_moments_ad_sponsor)
        val desc = findViewById<TextView>(R.id.sponsored_moments_ad_desc)
        val cta = findViewById<TextView>(R.id.sponsored_moments_3d_cta)
        desc.text = ad.getDescription()
        title.text = ad.title
        sponsor.text = ad.getSponsorName()
        // Example: sponsor name "Brand" gives the spoken description "Ad from Brand".
        sponsor.contentDescription = "Ad from ${ad.getSponsorName()}"

        // Ad colors are hex strings without "#", so "#" is prepended before parsing.
        desc.setTextColor(Color.parseColor("#" + (ad as Html3dAd).textColor))
        sponsor.setTextColor(Color.parseColor("#" + (ad as Html3dAd).textColor))
        title.setTextColor(Color.parseColor("#" + (ad as Html3dAd).textColor))

        adCardContainer?.setBackgroundColor(Color.parseColor("#" + (ad as Html3dAd).backgroundColor))

        // A white CTA keeps its fill and gets a 3 px white stroke. Any other color fills the
        // button and removes the stroke.
        if ((ad as Html3dAd).ctaColor == "FFFFFF") {
          (cta.background as GradientDrawable).setStroke(3, Color.WHITE)
        } else {
          (cta.background as GradientDrawable).setColor(Color.parseColor("#" + (ad as Html3dAd).ctaColor))
          (cta.background as GradientDrawable).setStroke(0, 0)
        }
        cta.text = ad.callToAction
      } else if (getAdType() == AdType.NATIVE_UPGRADE) {
        val title = findViewById<TextView>(R.id.sponsored_moments_ad_title)
        val sponsor = findViewById<TextView>(R.id.sponsored_moments_ad_sponsor)
        val desc = findViewById<TextView>(R.id.sponsored_moments_ad_desc)
        val cta = findViewById<TextView>(R.id.sponsored_moments_native_upgrade_cta)
        desc.text = ad.getDescription()
        title.text = ad.title
        sponsor.text = ad.getSponsorName()

        // A missing background color falls back to black. A null CTA color leaves the button
        // drawable as the layout defines it.
        if ((ad as NativeUpgradeAd).backgroundColor != null) {
          adCardContainer?.setBackgroundColor(Color.parseColor("#" + (ad as NativeUpgradeAd).backgroundColor))
        } else {
          adCardContainer?.setBackgroundColor(Color.BLACK)
        }
        if ((ad as NativeUpgradeAd).ctaColor != null) {
          if ((ad as NativeUpgradeAd).ctaColor == "FFFFFF") {
            (cta.background as GradientDrawable).setStroke(3, Color.WHITE)
          } else {
            (cta.background as GradientDrawable).setColor(Color.parseColor("#" + (ad as NativeUpgradeAd).ctaColor))
            (cta.background as GradientDrawable).setStroke(0, 0)
          }
        }
        // An empty or null text color falls back to white for the description, sponsor and title.
        desc.setTextColor(if (!TextUtils.isEmpty((ad as NativeUpgradeAd).textColor)) Color.parseColor("#" + (ad as NativeUpgradeAd).textColor) else Color.WHITE)
        sponsor.setTextColor(if (!TextUtils.isEmpty((ad as NativeUpgradeAd).textColor)) Color.parseColor("#" + (ad as NativeUpgradeAd).textColor) else Color.WHITE)
        title.setTextColor(if (!TextUtils.isEmpty((ad as NativeUpgradeAd).textColor)) Color.parseColor("#" + (ad as NativeUpgradeAd).textColor) else Color.WHITE)

        cta.text = ad.callToAction
      }
      muteButton = adCardContainer?.findViewById(R.id.sponsored_moments_ad_un_mute_button)
      muteButton?.apply {
        // The icon reflects isMuted, which starts as true.
        if (this@SMAdPlacement.isMuted) {
          setImageResource(muteDrawableRes)
        } else {
          setImageResource(unmuteDrawableRes)
        }
      }

      // The click flips isMuted and forwards the new state. setMuteUnmute changes nothing unless a
      // native video controller exists.
      muteButton?.setOnClickListener { isMuted = !isMuted; setMuteUnmute(isMuted) }

      // Compact and interacted cards drop the standard header and separator. Interacted cards also
      // get the peek header and footer.
      if (config!!.isCompact || isAdInteracted) {
        // Compact ad card
        findViewById<ConstraintLayout>(R.id.sponsored_moments_ad_header_container)?.visibility = GONE
        findViewById<View>(R.id.sponsored_moments_ad_separator)?.visibility = GONE

        if (isAdInteracted) {
          // Peek Header setup
          findViewById<ConstraintLayout>(R.id.sponsored_moments_peek_ad_header_container)?.visibility = VISIBLE

          // With allowCollapse the "_set" view is preferred. takeIf returns null when
          // allowCollapse is false or that view is missing, and the elvis then falls back to the
          // plain id.
          val peekSponsor: TextView? =
            // set.xml with constraint
            findViewById<TextView>(R.id.tv_sponsored_moments_peek_ad_sponsor_set)
              .takeIf { config!!.allowCollapse }
            // set.xml without constraint
              ?: findViewById(R.id.tv_sponsored_moments_peek_ad_sponsor)
          peekSponsor?.apply {
            visibility = VISIBLE
            text = ad.getSponsorName()
          }

          val peekType: TextView? =
            // set.xml with constraint
            findViewById<TextView>(R.id.tv_sponsored_moments_peek_ad_type_set)
              .takeIf { config!!.allowCollapse }
            // set.xml without constraint
              ?: findViewById(R.id.tv_sponsored_moments_peek_ad_type)
          peekType?.apply {
            visibility = VISIBLE
            setOnClickListener(TypeClickListener(this@SMAdPlacement, 0))
          }

          val sponsorIconView: ImageView? = findViewById(R.id.iv_sponsor_logo)
          sponsorIconView?.apply {
            val iconUrl = ad.getSponsorLogoUrl()
            if (!iconUrl.isNullOrEmpty()) {
              // Cloning the manager's request options before adding circle crop leaves the shared
              // options unchanged.
              val glideManager = SMAdManager.getInstance().getRequestOptions()
              val sponsorIconRequestOptions: RequestOptions =
                if (glideManager != null) {
                  glideManager.clone().apply(RequestOptions.circleCropTransform())
                } else {
                  RequestOptions.circleCropTransform()
                }

              // The load is skipped when the context is no longer valid for Glide, leaving the
              // view as inflated.
              if (AdUtils.isContextValid(this@SMAdPlacement.context)) {
                Glide.with(this@SMAdPlacement.context).load(iconUrl)
                  .apply(sponsorIconRequestOptions)
                  .into(this)
              }
            } else {
              // Without a logo URL the icon view is hidden rather than left empty.
              visibility = GONE
            }
          }

          val peekFeedback =
            // set.xml with constraint
            findViewById<ImageView>(R.id.sponsored_moments_peek_ad_feedback_set)
              .takeIf { config!!.allowCollapse }
            // set.xml without constraint
              ?: findViewById(R.id.sponsored_moments_peek_ad_feedback_btn)
          // The peek feedback button appears only when feedback is enabled and one of the two
          // variants exists.
          if (SMAdManager.getInstance().isFeedbackEnabled() && peekFeedback != null) {
            peekFeedback.visibility = VISIBLE
            peekFeedback.setOnClickListener(FeedbackClickListener(this@SMAdPlacement, 2))
          }

          findViewById<ImageView>(R.id.sponsored_moments_peek_ad_expand)?.apply {
            visibility = VISIBLE
            setOnClickListener(ExpandClickListener(this@SMAdPlacement, 3))
          }

          // Separate footer container for interacted card
          findViewById<ConstraintLayout>(R.id.sponsored_moments_peek_ad_footer_container)?.let { footerContainer ->
            footerContainer.visibility = VISIBLE
            (
              findViewById<TextView>(R.id.tv_sponsored_moments_peek_ad_cta_set)
                .takeIf { config!!.allowCollapse }
                ?: findViewById<TextView>(R.id.tv_sponsored_moments_peek_ad_cta)
              )?.apply {
              // The footer CTA uses the same "_set" preference as the header views.
              visibility = VISIBLE
              setOnClickListener(FooterCtaClickListener(this@SMAdPlacement, 1))
            }
          }

          // Listeners setup
          if (getAdType() == AdType.DYNAMIC_MOMENTS) {
            // For interacted dynamic moments the whole placement takes clicks. Its pager touches
            // go through PanoTouchListener, and the header and footer get their own listeners.
            setOnClickListener(ContainerClickListener(this@SMAdPlacement, 1))
            dynamicAdController!!.viewPager?.apply {
              // Inside this apply block, context is the view pager's context.
              gestureDetector = GestureDetector(context, GestureListener())

              setOnTouchListener(PanoTouchListener(this@SMAdPlacement, 2))
            }

            // Header listener
            findViewById<ConstraintLayout>(R.id.sponsored_moments_peek_ad_header_container)?.apply {
              setOnClickListener(SponsorClickListener(this@SMAdPlacement, 1))
            }

            // Footer listener
            findViewById<ConstraintLayout>(R.id.sponsored_moments_peek_ad_footer_container)?.apply {
              setOnClickListener(FooterClickListener(this@SMAdPlacement, 1))
            }
          }
        }
      } else {
        // Non-compact cards show the feedback button when feedback is enabled. Otherwise the
        // header gets the advertisement icon and its own click listener.
        val feedback = findViewById<ImageView>(R.id.sponsored_moments_feedback_btn)
        val adStartTime = findViewById<TextView>(R.id.sponsored_moments_ad_start)

        // A test config blanks the ad start label.
        if (config!!.isTest) {
          adStartTime.text = ""
        }
        if (SMAdManager.getInstance().isFeedbackEnabled() && feedback != null) {
          feedback.visibility = VISIBLE
          feedback.setOnClickListener(FeedbackClickListener(this@SMAdPlacement, 1))
        } else {
          headerView = findViewById(R.id.sponsored_moments_ad_header)
          val drawableRight = DrawableUtils.loadDrawable(
            getContext(), R.drawable.smad_advertisement_icon,
            R.dimen.twelve_dp
          )
          headerView!!.setCompoundDrawablesRelative(null, null, drawableRight, null)
          headerView!!.setOnClickListener(HeaderClickListener(this@SMAdPlacement, 1))
        }
      }
    }
  }

  enum class AdType {
    DYNAMIC_MOMENTS, VIDEO_AD, IMAGE_AD, AD_360, PLAYABLE_MOMENTS, AR_MOMENTS, LARGE_CARD_AD, HTML_3D, NATIVE_UPGRADE, COLLECTION_AD,
    // The ad sources that SponsoredMomentsAdContainer tells apart (none known yet, GAM, Taboola).
    NONE, GAM, TABOOLA
  }

  /**
   * The mute button's icon and click toggle read this value; it starts as true.
   */
  var isMuted: Boolean = true
    /**
     * Stores the config and builds the fetch params once per placement. Unless showAdLabel is set,
     * it binds a queued ad or starts a fetch. The orientation check and the second-call check
     * return before the DwellTracker at the end is created.
     */
    fun setConfig(config: SMAdPlacementConfig?) {
        // A null config throws IllegalArgumentException with the sm_placement_config_null message.
        if (config == null) {
            throw IllegalArgumentException(resources.getString(R.string.sm_placement_config_null))
        }
        // The first config stays in place, together with the listener, fetch params and ad that
        // came from it.
        if (this.config != null) {
            // Cannot change config at runtime
            return
        }
        this.config = config
        // The listener is held weakly, so notifyPlacementChanged and onAdError reach it only while
        // the caller keeps it alive.
        listener = WeakReference(config.listener)

        adFetcher = AdFetchParams(config.attributes, config.metadata)

        // Placements with showAdLabel set skip orientation checks and ad binding; only the tracker
        // is created.
        if (!config.showAdLabel) {
            val context = context
            val defaultAdUnitString = adUnitStringOrDefault
            val defaultAdUnitConfig = SMAdManager.getInstance().getAdUnitConfig(defaultAdUnitString)
            // GAM display cards are allowed in any orientation
            val canShowAd = if (defaultAdUnitConfig != null &&
                defaultAdUnitConfig.templatesByFormat[SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD] ==
                SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_DISPLAY
            ) {
                true
            } else {
                // canShowAd is false only when all of these hold: a context exists, the
                // orientation is not portrait, landscape is not enabled for the unit, and
                // portrait-only mode is on. A GAM display template for the display card format is
                // always allowed.
                !(context != null &&
                        context.resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT &&
                        !DisplayUtils.isLandscapeEnabled(defaultAdUnitString) &&
                        SMAdManager.getInstance().isPortraitOnlyEnabled())
            }
            if (!canShowAd) {
                return
            }

            // On-demand placements copy the base unit's config under their own unit string and
            // prefetch a single ad for it.
            if (adFetcher!!.isOnDemand) {
                // update ad unit config
                val adUnitConfig = SMAdManager.getInstance().getAdUnitConfig(adUnitStringOrDefault)
                // The base unit string becomes the alias when none is set. The config object is
                // asserted non-null, so the base unit has to be registered with the manager.
                if (adUnitConfig!!.alias == null) {
                    adUnitConfig.alias = adUnitStringOrDefault
                }
                // Example: unit "home" is registered again as "home_on_demand" with the copied
                // config.
                SMAdManager.getInstance().registerAdUnit(onDemandAdUnitString, adUnitConfig, 0)
                // make an ad fetch call
                AdsFetcher.prefetchAds(onDemandAdUnitString, 1, null, adFetcher)
            }

            // The first lookup uses the base unit string even for on-demand placements.
            bindAd(getAdUnitString())
            // With no ad yet, the fetch calls back into this placement. The secondary unit is
            // fetched as well when it is enabled and config has at least two tags.
            if (ad == null) {
                if (adFetcher!!.isOnDemand) {
                    AdsFetcher.fetchAds(this, onDemandAdUnitString, adFetcher)
                } else {
                    AdsFetcher.fetchAds(this, adUnitStringOrDefault, adFetcher)
                    // see if secondary ad can also be pre-fetched
                    if (hasSecondaryAdUnit()) {
                        AdsFetcher.fetchAds(this, getSecondaryAdUnitString(), adFetcher)
                    }
                }
            }
        }

        // Initialize analytics tracker
        analyticsTracker = DwellTracker()
    }

    /**
     * Asserts that an ad is bound. A missing expiry counts as expired, which sends bindAd and
     * getAdAndDoCallback down the wait or notify path.
     */
    fun isAdExpired(): Boolean {

        val expiryTime: Long? = ad!!.expiresAt()

        if (expiryTime == null) {
            return true
        }
        // This is the time remaining until expiry, not the time elapsed. Example: an expiry 6
        // minutes ahead gives 360000 ms, which is above the 300000 ms limit, so this returns false.
        // An expiry 2 minutes ahead, or one already past, returns true.
        val timeElapsed = expiryTime - System.currentTimeMillis()
        // Converting milliseconds to milliseconds leaves 5 * 60 * 1000 = 300000 unchanged.
        val timeLimit = TimeUnit.MILLISECONDS.toMillis((5 * 60 * 1000).toLong())
        if (timeElapsed < timeLimit) {
            return true
        }
        return false
    }

    /**
     * Polls the ad's isReady once a second and re-posts itself for as long as it stays false. Once
     * ready, it clears every pending callback on retryHandler and notifies the listener.
     */
    fun waitUntilReady(displayAd: SMAd, startTime: Long): Boolean {
        if (displayAd.isReady) {
            retryHandler.removeCallbacksAndMessages(null)
            System.currentTimeMillis()
            notifyPlacementChanged()
            return true
        }

        // Each retry is a fresh one-second post, so polls do not pile up while each call either
        // returns or re-posts once.
        retryHandler.postDelayed({ waitUntilReady(displayAd, startTime) }, 1000)
        return false
    }

    /**
     * Example: secondary units enabled with tags ["home", "home_alt"] give true. One tag, or a
     * null tag list counted as size 0, gives false.
     */
    fun hasSecondaryAdUnit(): Boolean {
        return SMAdManager.getInstance().isSecondaryUnitEnabled() && (config!!.tags?.size ?: 0) > 1
    }

    /**
     * The cast requires a VideoAd. Readiness is checked every 2 seconds, after which retryHandler
     * is cleared and the listener notified.
     */
    fun waitUntilLoaded(displayAd: SMAd): Boolean {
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
        // getGlobalVisibleRect fills rect with the view's visible part in window coordinates.
        // intersect then tests it against the full screen rectangle, overwriting rect with the
        // overlap.
        val rect = Rect()
        view.getGlobalVisibleRect(rect)
        // Example: a visible rect of top 2400 on a 2340-high screen has no overlap, so the view
        // counts as not visible.
        return rect.intersect(Rect(0, 0, screenWidth, screenHeight))
    }


    var placementView: View? = null

    var timestamp: Long = 0

    /**
     * Display density as an Int, never below 1. updateVisibility divides panorama scroll offsets
     * by it.
     */
    val initialWidth: Int

    /**
     * The same handler as uiHandler, used by the readiness polls in waitUntilReady and
     * waitUntilLoaded.
     */
    val retryHandler: Handler

    //  Video


    interface PlacementListener

    /**
     * Events reach the listener only for tappable ads or interacted cards. A collected listener or
     * a null reference drops them silently.
     */
    fun notifyAdEvent(adEvent: AdEvent) {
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
        // Only native video with a controller is affected. The tap event is tracked after the
        // controller call, with unmute set to the opposite of mute.
        if (videoAdController != null) {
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
        // Runs only when the container is null or shown, a layout is bound, and no impression
        // request is pending. The view event is logged once per ad, and refreshAd clears both
        // guards for the next ad.
        if ((container == null || container.isShown) && bound && !isRequestPending) {
            if (ad != null && !isImpressionLogged) {
                val params = HashMap<String, Any>()
                val currentAd = ad!!
                // The ad type label follows a fixed precedence: display, panorama, playable,
                // video, 3D HTML, collections, then image.
                val adTypeName: String = if (currentAd.isDisplayAd) {
                    SMNativeAd.SMAdTypes.SPONSORED_MOMENTS_DISPLAY.adType
                } else if (currentAd.isPanoramaAd) {
                    SMNativeAd.SMAdTypes.SPONSORED_MOMENTS_AD_PANORAMA.adType
                } else if (currentAd.isPlayableAd) {
                    SMNativeAd.SMAdTypes.SPONSORED_MOMENTS_AD_PLAYABLE.adType
                } else {
                    val isVideoAd = if (currentAd.isSMNativeAd && currentAd.smNativeAd != null) {
                        false
                    } else {
                        currentAd.yahooNativeAdUnit?.isVideoAd ?: false
                    }
                    if (isVideoAd) {
                        SMNativeAd.SMAdTypes.SPONSORED_MOMENTS_AD_VIDEO.adType
                    } else if (currentAd.is3DHtml) {
                        SMNativeAd.SMAdTypes.SPONSORED_MOMENTS_3D_HTML.adType
                    } else if (currentAd.isCollectionAd) {
                        SMNativeAd.SMAdTypes.SPONSORED_MOMENTS_COLLECTIONS.adType
                    } else {
                        SMNativeAd.SMAdTypes.SPONSORED_MOMENTS_AD_IMAGE.adType
                    }
                }
                // The type label is sent as pl1. Unit string and pre-tap format are included only
                // when non-empty.
                params["pl1"] = adTypeName
                if (!TextUtils.isEmpty(currentAd.adUnitString)) {
                    params["adUnitString"] = currentAd.adUnitString!!
                }
                if (!TextUtils.isEmpty(currentAd.preTapAdFormat)) {
                    params["preTapAdFormat"] = currentAd.preTapAdFormat!!
                }
                TrackingUtil.trackEventQuietly(TrackingUtil.SMAdEvents.SPONSORED_MOMENTS_AD_VIEW, params)
                isImpressionLogged = true
            }
            if (ad != null && getAdType() != AdType.DYNAMIC_MOMENTS) {
                val currentAd = ad!!
                // The TappableAd cast is reached only for tappable ads, because || short-circuits.
                // Display ads and tappable ads with deferred impressions never fire from here.
                if ((!currentAd.isTappable || !(currentAd as TappableAd).isImpressionDeferred) && !currentAd.isDisplayAd) {
                    setupAdImpressionParams()
                    ad!!.trackImpression(container)
                    // isRequestPending blocks every later trackAdView call until refreshAd resets
                    // it, so the impression fires at most once per bound ad.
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
        // Marking the card as interacted before inflating selects the peek layout and starts
        // panorama and video content in their non-interactive modes. The large card branch below
        // sets it back to false.
        isAdInteracted = true
        adContainer = container
        bound = false


        // The flags come from a different set of ad properties than bindAdView uses; for example
        // hasVideo mirrors isDisplayAd here, and isDisplayWebAd mirrors is360Flag.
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
            // Non-display ads get the standard card. Display ads pick the GAM, AR or plain display
            // card.
            if (!hasVideo) {
                adView = inflateAdView(context, layoutResID)

                // Render ad data into view
                bindAdContent()

                setupClickHandler()
                // bindAdContent has already disabled panorama interaction for an interacted card.
                // Here the controller is reset and the image's handlers are replaced by a single
                // PlacementClickListener.
                if (!hasNativeFlag) {
                    if (is360Ad && panoController != null) {
                        panoController!!.reset()
                        touchPointImageView!!.setOnClickListener(null)
                        touchPointImageView!!.setOnTouchListener(null)
                        touchPointImageView!!.setOnClickListener(PlacementClickListener(this))
                    }
                }

                // Only this branch starts the delayed visibility check; display and large card
                // paths rely on their own listeners.
                checkVisibilityWithDelay()

            } else {

                if (isDisplayWebAd) {
                    adView = inflateGamDisplayAdCard(layoutResID)
                    observeWebViewVisibility()
                } else if (isArCardFlag) {
                    adView = inflateDisplayAdCard2(layoutResID)
                } else {
                    adView = inflateDisplayAdCard(layoutResID)
                }

            }
        } else {
            isAdInteracted = false
            val newContainer = LayoutInflater.from(context).inflate(
                layoutResID, adContainer, false
            )
            adView = if (isDisplayWebAd) {
                // newContainer is non-null, so inflateGamNativeAd binds into it and never uses its
                // layout id argument.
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

    /**
     * Ticks once a second until expiry. After expiry it dims the container to half alpha and stops
     * re-posting, but the last label and colors are still applied on that final call.
     */
    fun updateFlashSaleCountdown(expires: Long, container: LinearLayout, countdown: TextView) {
        if (expires < System.currentTimeMillis()) {
            container.alpha = 0.5f
        } else {
            if (countdownHandler == null) {
                countdownHandler = Handler()
            }
            // A single handler shared with the large card countdown. Calling this twice without
            // clearing it starts two tick chains.
            countdownHandler!!.postDelayed({ updateFlashSaleCountdown(expires, container, countdown) }, 1000)
        }
        val timeDifference = AdsUIUtils.getFlashSaleTimeLabel(expires, resources)
        container.setBackgroundColor(resources.getColor(AdsUIUtils.getFlashSaleBackground(expires)))
        countdown.setBackgroundColor(resources.getColor(AdsUIUtils.getFlashSaleBackground(expires)))
        val formattedCountdownLabel = AdsUIUtils.formatCountdown(expires, resources, timeDifference)
        // Before expiry, the label gets the ad's countdown prefix, or the sm_countdown_text
        // template when there is none. The expiration text is shown as it is.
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

    /**
     * Same tick and dimming scheme as updateFlashSaleCountdown, but the label template is chosen
     * here from the remaining time and the config's countdown type.
     */
    fun updateLargeCardCountdown(expires: Long, container: View, countdown: TextView) {
        if (expires < System.currentTimeMillis()) {
            container.alpha = 0.5f
        } else {
            if (countdownHandler == null) {
                countdownHandler = Handler()
            }
            countdownHandler!!.postDelayed({ updateLargeCardCountdown(expires, container, countdown) }, 1000)
        }
        val type = getSMAdPlacementConfig().flashSaleCountdownType
        val res = resources
        val timeDifference: String = if (res == null) {
            ""
        } else {
            // Example: 90,061,000 ms left gives 1 day, 1 hour, 1 minute and 1 second, so the
            // single-day template is used. Two full days or more use the plural template.
            val timeLeft = expires - System.currentTimeMillis()
            if (timeLeft <= 0L) {
                res.getString(R.string.ymad_flash_sale_expiration)
            } else {
                val days = timeLeft / 86400000L
                val hours = timeLeft / 3600000L % 24L
                val minutes = timeLeft / 60000L % 60L
                val seconds = timeLeft / 1000L % 60L
                // Hours only matter when there is less than a day left. Example: 3,700,000 ms
                // gives 1 hour, so the hour template is used.
                if (days > 0L) {
                    if (days > 1L) {
                        AdsUIUtils.getFlashSaleCountdownLabel(type, AdsUIUtils.TimerTemplateType.TIMER_TEMPLATE_TYPE_DAYS, res)
                    } else {
                        AdsUIUtils.getFlashSaleCountdownLabel(type, AdsUIUtils.TimerTemplateType.TIMER_TEMPLATE_TYPE_DAY, res)
                    }
                } else if (hours > 0L) {
                    AdsUIUtils.getFlashSaleCountdownLabel(type, AdsUIUtils.TimerTemplateType.TIMER_TEMPLATE_TYPE_HOUR, res)
                } else if (minutes <= 0L && seconds <= 0L) {
                    // Less than one full second left, for example 500 ms, counts as expired.
                    // 59,000 ms still uses the minute template.
                    res.getString(R.string.ymad_flash_sale_expiration)
                } else {
                    AdsUIUtils.getFlashSaleCountdownLabel(type, AdsUIUtils.TimerTemplateType.TIMER_TEMPLATE_TYPE_MIN, res)
                }
            }
        }
        val formattedCountdownLabel = AdsUIUtils.formatCountdown(expires, resources, timeDifference)
        // Only a non-expired label gets the prefix or the large_card_countdown_text template.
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
        // The outgoing ad's flags are snapshotted first. getAdAndDoCallback may swap ad and
        // overwrite hasNativeFlag, and the cleanup below has to act on the views of the ad being
        // removed.
        val isNative = hasNativeFlag
        val isGam = isDisplayWebAd
        val isTaboola = isArCardFlag
        // Refresh happens only for a bound placement whose config does not show the ad label.
        if (bound && !config!!.showAdLabel) {
            val previousAd = ad
            getAdAndDoCallback()
            // No new ad, or the same instance (reference equality) coming back, leaves the current
            // view untouched.
            if (ad == null || ad === previousAd) {
                return
            }
            // Cleanup previous ad
            countdownHandler?.removeCallbacksAndMessages(null)
            largeCardCountdownStart = null
            if (isNative && videoAdController != null) {
                videoAdController?.destroy()
                videoAdController = null
                placementEnabled = true
            }

            // The GAM web view is removed from its parent before destroy(), since a WebView is
            // taken out of the view hierarchy before it is destroyed.
            if (isGam) {
                adView?.let {
                    val webView = it.findViewById<SMDisplayAdWebView>(R.id.display_ad_webview)
                    if (webView != null) {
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

            // The new ad's flags are read with the same properties inflateAdView2 uses, and they
            // choose the layout below.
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
                        observeWebViewVisibility()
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

            // Clearing both guards lets trackAdView log the view event and impression again for
            // the new ad.
            bound = true
            // Reset request and ad complete flag
            isRequestPending = false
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
        // The screenWidth and screenHeight parameters shadow the fields: callers pass the
        // content's source size there, and width and fixedHeight as the target. A zero source
        // width leaves every layout param unchanged.
        if (screenWidth > 0) {
            // Height keeps the source aspect ratio using integer division. Example: 720x1280
            // content at width 1080 gives 1280 * 1080 / 720 = 1920, and fixedHeight 2340 gives a
            // difference of 420.
            val height = screenHeight * width / screenWidth
            val verticalMarginDifference = (fixedHeight - height)

            var containerParams: FrameLayout.LayoutParams
            var isCustomDimension = false
            // With hasPendingLoad, the container takes config.minPosition by maxPosition as its
            // size instead of the scaled size.
            if (getSMAdPlacementConfig().hasPendingLoad) {
                containerParams = FrameLayout.LayoutParams(
                    getSMAdPlacementConfig().minPosition,
                    getSMAdPlacementConfig().maxPosition
                )
                isCustomDimension = true
            } else {
                containerParams = FrameLayout.LayoutParams(width, height)
            }
            if (isCustomDimension) {
                // A test config centers the custom-size container in fixedHeight and then adds
                // placementId; otherwise the top margin is placementId alone.
                if (getSMAdPlacementConfig().isTest) {
                    containerParams.topMargin =
                        (fixedHeight - getSMAdPlacementConfig().maxPosition) / 2 + getSMAdPlacementConfig().placementId
                } else {
                    containerParams.topMargin = getSMAdPlacementConfig().placementId
                }
            } else {
                // Example: a difference of 420 with placementId 0 gives a top margin of 210,
                // centering the content vertically.
                containerParams.topMargin =
                    verticalMarginDifference / 2 + config!!.placementId
            }
            if (nativeAdLayout != null) {
                // When config supplies layout params, that same object is resized and reused, so
                // config's params change too. Otherwise fresh margin params of the scaled size are
                // used.
                val nativeLayoutParams =
                    config!!.layoutParams?.also { adLayoutParams ->
                        adLayoutParams.width = width
                        adLayoutParams.height = height
                    }
                        ?: ViewGroup.MarginLayoutParams(width, height)

                val topMargin = nativeLayoutParams.topMargin
                // The RelativeLayout params copy the margins. The top margin then becomes the
                // original top margin plus half the difference.
                val lp = RelativeLayout.LayoutParams(nativeLayoutParams)
                lp.topMargin = verticalMarginDifference / 2 + topMargin
                // Native ad placement container size and layout
                nativeAdLayout.layoutParams = lp
            }
            // Also set container params
            container.layoutParams = containerParams
        }
    }

    /**
     * Since isVideoLoaded returns hasNativeFlag, this seeks only when hasNativeFlag is true and
     * videoAdController is null, and then only if a MediaPlayer exists.
     */
    fun restoreVideoPosition() {
        if ((hasNativeFlag && videoAdController != null) || !isVideoLoaded()) {
            return
        }
        val player = mediaPlayer
        if (player != null) {
            // The long seekTo with a mode exists from Android O; SEEK_PREVIOUS_SYNC lands on the
            // sync frame at or before savedPosition. Older releases take an Int position.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                player.seekTo(savedPosition, MediaPlayer.SEEK_PREVIOUS_SYNC)
            } else {
                player.seekTo(savedPosition.toInt())
            }
            // onScrollPositionChanged reads isPaused to skip further seeks for this player.
            isPaused = true
        }
    }

    fun setupClickHandler() {
        if (ad == null) return

        // AR moments ads get neither the CTA text nor the placement click handler.
        if (getAdType() == AdType.AR_MOMENTS) {
            return
        }

        // setCTAText ignores a null or empty text, and also a missing CTA view.
        val ctaText = ad?.ctaText

        setCTAText(ctaText)

        setOnClickListener (object : View.OnClickListener {
            override fun onClick(view: View?) {
                // A tap opens the ad only on a non-dynamic card that is neither hidden nor
                // interacted; every other tap is reported to the AdEventListener. The tap event is
                // tracked in both cases.
                if (ad != null && getAdType() != AdType.DYNAMIC_MOMENTS && !config!!.isHidden && !isAdInteracted) {
                    setupAdImpressionParams()
                    ad!!.openAd()
                } else {
                    notifyAdEvent(AdEvent.AD_CLICKED)
                }

                // log ad tapped event
                if (ad != null) {
                    // The pre-tap format goes into the event only when non-empty.
                    val preTapAdFormat = HashMap<String, Any>()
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

    enum class AdEvent {
        AD_CLICKED,
        AD_EXPAND_BUTTON,
        AD_CTA_BUTTON,
        SPONSORED_PENCIL_AD_CLICKED,
        SPONSORED_AD_CLICKED
    }
    /**
     * getAdLayoutType returns SPONSORED_MOMENTS, LARGE_CARD or LARGE_CARD_CAROUSEL.
     */
    enum class AdLayoutType {
        SPONSORED_MOMENTS,
        LARGE_CARD,
        LARGE_CARD_CAROUSEL,
        DISPLAY_AD_CARD
    }

    /**
     * getAdAndDoCallback copies these three format flags from the ad.
     */
    var extraFormatFlag = false
    var extendedFormatFlag = false
    var additionalFormatFlag = false
    var attachedAdView: View? = null

    /**
     * With isDetached, this is one of the two flags getAdType checks last, mapping to HTML_3D and
     * NATIVE_UPGRADE.
     */
    var isHtml3dAd: Boolean = false
    @JvmField var isDetached: Boolean = false
    /**
     * Allows one retry on the secondary unit after error code 20. onFeedbackDismissed clears it
     * once a new ad is found.
     */
    var secondaryRequested = false

    /**
     * Reading it before assignment throws UninitializedPropertyAccessException, which covers
     * getContextRef and the callers that pass contextRef on.
     */
    lateinit var contextRef: WeakReference<Context>
        private set

    /**
     * Check if autoplay is enabled based on current Autoplay settings.
     *
     * @return True if autoplay enabled, false otherwise.
     */
    fun canAutoplay(): Boolean {
        // A forced config wins over the manager's autoplay setting.
        if (config!!.forceAutoplay) {
            return true
        }

        val manager = SMAdManager.getInstance()
        // Example outcomes: ALWAYS or NO_SETTINGS give true; WIFI_ONLY on cellular without Wi-Fi
        // gives false; any other setting gives false.
        return if (manager.autoplay == Autoplay.ALWAYS || manager.autoplay == Autoplay.NO_SETTINGS) {
            true
        } else if (manager.autoplay == Autoplay.WIFI_ONLY) {
            // gestureHelper is asserted non-null, so this branch needs inflateAdView to have run
            // first.
            val cm = (gestureHelper!!.context.getSystemService(Context.CONNECTIVITY_SERVICE)) as ConnectivityManager
            val network = cm.activeNetwork
            val nc = if (network != null) cm.getNetworkCapabilities(network) else null
            var wifi = false
            var cellular = false
            if (network != null && nc != null) {
                wifi = nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                cellular = nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            }
            // Only a cellular network without Wi-Fi blocks autoplay. Example: no active network
            // leaves both flags false, so the result is true.
            !(cellular && !wifi)
        } else {
            false
        }
    }

    /**
     * Pulls the next queued ad after the feedback UI closes. Finding one removes this placement
     * from the pending list and re-arms the secondary retry.
     */
    override fun onFeedbackDismissed() {
        getAdAndDoCallback()
        // Clear as pending placement if an ad was found.
        if (ad != null) {
            AdsFetcher.instance.pendingPlacements.remove(this)
            secondaryRequested = false
        }
    }

    /**
     * Does nothing unless the placement or its container is on screen; the container is asserted
     * non-null when the placement itself is not visible. Negative positions are treated as 0.
     */
    fun onScrollPositionChanged(scrollPosition: Int) {
        if (isViewVisible(this) || isViewVisible(adContainer!!)) {
            val scroll = if (scrollPosition < 0) 0 else scrollPosition
            // Seek time scales with the scrolled distance relative to the screen height.
            var seekTime = ((abs(screenHeight - scroll)
                .toFloat() / screenHeight).toDouble() * duration).toInt()

            // Example: screen height 2000, scroll 500 and duration 10000 give 0.75 * 10000 = 7500.
            // A scroll of exactly the screen height gives 0, and the seek is skipped.
            savedPosition = seekTime.toLong()

            if (seekTime > 0) {
                val isPlaying = if (hasNativeFlag && videoAdController != null) {
                    videoAdController!!.playing()
                } else if (isVideoLoaded()) {
                    mediaPlayer != null && mediaPlayer!!.isPlaying
                } else {
                    false
                }
                // Only the MediaPlayer path is paused here; the native controller is left playing.
                if (isPlaying && (!hasNativeFlag || videoAdController == null)
                    && isVideoLoaded() && mediaPlayer != null
                ) {
                    mediaPlayer!!.pause()
                }

                // An already paused MediaPlayer keeps its position. Every other case calls
                // restoreVideoPosition, which returns early unless the MediaPlayer path applies.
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

    /**
     * Replaces the ad with a gray hide overlay after feedback. Large cards swap the container's
     * contents; other cards clear the placement and add either the overlay or a dimmed image-only
     * copy of the ad to the parent or container.
     */
    override fun bindAdView() {
        if (ad!!.isLargeCardAd) {
            adContainer!!.removeAllViews()
            val grayImageView: View? =
                View.inflate(context, R.layout.fb_r_hide_ad_overlay, null)
            if (grayImageView != null) {
                adContainer!!.addView(grayImageView)
                // The container keeps the config's hideAdHeight rather than the ad's size.
                adContainer!!.layoutParams.height = getSMAdPlacementConfig().hideAdHeight
                requestLayout()
            }
        } else {
            // The parent is preferred over adContainer, and with neither present nothing is
            // changed.
            var viewGroup = parent as ViewGroup?
            if (viewGroup == null) {
                viewGroup = adContainer
                if (viewGroup == null) return
            }
            this.removeAllViews()
            this.setOnClickListener(null)
            // The overlay is used unless hidden-ad images are enabled and showHiddenAdImage is
            // set.
            if (!config!!.hideAdImageEnabled || !getSMAdPlacementConfig().showHiddenAdImage) {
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
                    // The image-only copy is loaded only with a network connection; offline, it is
                    // added without an image.
                    val target = ImageTarget(smImageView, ImageLoadListener(this))
                    val connectedToInternet =
                        ScreenUtils.isNetworkAvailable(context)
                    if (connectedToInternet) {
                        val requestBuilder =
                            Glide.with(context).asBitmap()
                                .load(ad!!.imageUrl)
                                .transform(SMCornerTransform(contextRef.get()))
                                .apply(requestOptions)
                        requestBuilder.into(target)
                    }

                    // The 0.7 alpha dims the hidden ad's image.
                    imageOnlyView.alpha = 0.7f
                    viewGroup.addView(imageOnlyView)

                    requestLayout()
                }
            }
        }
    }

    /**
     * When isSponsoredEnabled is true, the advertise URL opens through PromotionUtils; otherwise
     * the browser launches with the ad object id. That path casts the ad unit to
     * YahooNativeAdUnitImpl.
     */
    override fun openAdUrl() {
        if (isSponsoredEnabled == true) {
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
    override fun onAdError(errorCode: Int, errorMessage: String?) {
        if (listener != null) {
            // If a secondary ad unit is available, request it once, else notify the listener
            if (hasSecondaryAdUnit() && errorCode == 20 && !secondaryRequested) {
                // Error code 20 rebinds from the secondary unit once. A repeat, a different code
                // or no secondary unit goes to the listener instead.
                secondaryRequested = true
                bindAd(getSecondaryAdUnitString())
            } else if (listener!!.get() != null) {
                listener!!.get()?.onAdError(errorCode)
            }

            // The placement leaves the pending list whether it retried or reported.
            AdsFetcher.instance.pendingPlacements.remove(this)
        }
    }

    /**
     * Attempts to grab an ad from the ads fetcher.
     */
    fun getAdAndDoCallback() {
        // Unit choice: the default unit, replaced by the on-demand unit for on-demand params, and
        // then by the secondary unit when one is available and the primary is not kept.
        var adUnit = adUnitStringOrDefault

        val fetchRequest = adFetcher
        if (fetchRequest != null) {
            if (fetchRequest.isOnDemand) {
                adUnit = onDemandAdUnitString
            }
        }

        if (hasSecondaryAdUnit()) {
            val manager = SMAdManager.getInstance()
            var usePrimaryAdUnit = false
            if (manager.isConfigured()) {
                val smConfig = manager.config!!
                // The primary unit is kept only when the manager is configured, the primary unit
                // and its key are enabled, and the device is in portrait. Example: landscape with
                // all of these enabled still switches to the secondary unit.
                if (smConfig.primaryAdUnitEnabled && manager.isKeyEnabled(smConfig.primaryAdUnitKey)) {
                    // The primary ad unit is only kept in portrait orientation.
                    usePrimaryAdUnit = manager.context!!.resources.configuration.orientation ==
                        Configuration.ORIENTATION_PORTRAIT
                }
            }
            if (!usePrimaryAdUnit) {
                adUnit = getSecondaryAdUnitString()
            }
        }

        // With useAdFetchRequest the fetcher looks the ad up; otherwise the head of the matching
        // queue is polled, which removes it from that queue.
        val ad: SMAd? = if (config!!.useAdFetchRequest) {
            AdsFetcher.instance.getAd(adUnit, adFetcher)
        } else {
            val fetcher = AdsFetcher.instance
            if (!TextUtils.isEmpty(adUnit)) {
                val manager = SMAdManager.getInstance()
                if (manager.isMainAdUnit(adUnit)) {
                    val queue: Queue<SMAd>? = fetcher.mainAdQueues[adUnit]
                    // Serving from a main or extra queue records the fetch marker as served;
                    // reserve and ads service queues leave it unchanged.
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
                    // Units that are neither main, extra, reserve nor ads service have no queue,
                    // so nothing is served.
                    val queue: Queue<*>? = if (manager.isAdsServiceAdUnit(adUnit)) {
                        AdFetcher.getInstance().adQueues[adUnit]
                    } else {
                        null
                    }
                    if (queue != null && queue.size > 0) queue.poll() as SMAd else null
                }
            } else {
                null
            }
        }

        // With nothing found, ad and flags keep their previous values, which refreshAd detects
        // through its identity check.
        ad?.let {
            this.ad = it
            hasNativeFlag = it.isVideoAd
            isAttached = it.isDynamicMomentsAd
            is360Ad = it.is360Ad
            isClicked = it.isPlayableMomentsAd
            isClicked2 = it.isLargeCardAd
            isHtml3dAd = it.isHtml3dAd
            isDetached = it.isNativeUpgradeAd()
            isCollectionAd = it.isCollectionAd
            extraFormatFlag = it.extraFormatFlag
            extendedFormatFlag = it.extendedFormatFlag
            additionalFormatFlag = it.additionalFormatFlag

            // Same wait logic as bindAd, except that polling here depends on deferredBindEnabled
            // and the manager's ad360ExpirationTime.
            if (is360Ad) {
                waitUntilLoaded(it)
            } else if (isAdExpired()) {
                val manager = SMAdManager.getInstance()
                if (config!!.deferredBindEnabled &&
                    (if (manager.isConfigured()) manager.config!!.ad360ExpirationTime else 0) > 0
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

  @JvmField
  internal var startTimeMillis = 0L
  @JvmField
  internal var videoTextureView: TextureView? = null
  /**
   * Assigned in the constructor to the same reference as contextReference; the video and panorama
   * paths read it.
   */
  @JvmField
  internal val weakContext: WeakReference<Context>

  /**
   * Fills the layout built by inflateAdView with this ad's media and sizes its container. A null
   * ad is logged and skipped. Any exception is reported as a creation-failure event and a handled
   * exception, so it never propagates, but it also skips the visibility registration at the end.
   */
  fun bindAdContent() {
    val listenerHelper = listenerHelper
    if (ad == null) {
      YCrashManager.logHandledException(SMAdException("Ad Unit is null during creation"))
      return
    }
    try {
      val muteButton =
        findViewById<SMMuteUnmuteButton>(SponsoredMomentsId.sponsored_moments_ad_un_mute_button)
      val videoLayout =
        findViewById<FrameLayout>(SponsoredMomentsId.sponsored_moments_ad_video_container)
      val thumbnailBackground =
        findViewById<ImageView>(SponsoredMomentsId.sponsored_moments_ad_video_thumbnail_background)
      val imageView = findViewById<SMTouchPointImageView>(SponsoredMomentsId.sponsored_moments_image_only_ad)
      val imageContainer =
        findViewById<FrameLayout>(SponsoredMomentsId.sponsored_moments_image_only_ad_container)
      val ctaLayout = findViewById<RelativeLayout>(SponsoredMomentsId.cta_layout)
      val CTATextView: SMCTATextView?
      val CTABottomGradient: SMCTAGradientView?
      val adType = getAdType()
      // For these five types the CTA views are not looked up and stay null. Only the VIDEO_AD,
      // IMAGE_AD and AD_360 branches use them.
      if (adType == AdType.DYNAMIC_MOMENTS || adType == AdType.PLAYABLE_MOMENTS || adType == AdType.HTML_3D || adType == AdType.NATIVE_UPGRADE || adType == AdType.COLLECTION_AD) {
        CTATextView = null
        CTABottomGradient = null
      } else {
        // For non dynamic moments, CTA text and gradient resides in the ad layout
        CTATextView = ctaLayout.findViewById<SMCTATextView>(SponsoredMomentsId.sponsored_moments_cta)
        CTABottomGradient = ctaLayout.findViewById<SMCTAGradientView>(SponsoredMomentsId.bottom_gradient)
      }
      // Example: advertiser "Brand", headline "Sale" and CTA "Shop" give "Ad from Brand. Sale. Tap
      // to Shop"; without a CTA the text ends "Sale.".
      var description = "Ad from " + ad!!.getAdvertiserName() + ". " + ad!!.headline + if (!TextUtils.isEmpty(
          ad!!.callToAction
        )
      ) {
        ". " + "Tap to " + ad!!.callToAction
      } else {
        "."
      }
      if (imageView != null) {
        imageView.contentDescription = description
      }
      val panoramaImageLayout = findViewById<FrameLayout>(SponsoredMomentsId.panorama_container)
      touchPointImageView = findViewById<SMTouchPointImageView>(SponsoredMomentsId.panorama_image_view)
      panoScrollView =
        findViewById<SMPanoHorizontalScrollView>(SponsoredMomentsId.panorama_scroll_view)
      val panoScrollBar = findViewById<SMPanoScrollBarView>(SponsoredMomentsId.panorama_scrollbar)
      // fitImageToView stretches both the plain and the panorama image to their view bounds.
      if (getSMAdPlacementConfig()!!.fitImageToView) {
        imageView.scaleType = ImageView.ScaleType.FIT_XY
        touchPointImageView!!.scaleType = ImageView.ScaleType.FIT_XY
        imageView.adjustViewBounds = true
        touchPointImageView!!.adjustViewBounds = true
      }
      when (adType) {

        // Dynamic moments scale a fixed 720x1280 source. Example: a 1080x2340 screen gives a
        // height of 1920 and a top margin of 210 plus placementId.
        AdType.DYNAMIC_MOMENTS -> {
          val heightFrameLayout = findViewById<FrameLayout>(SponsoredMomentsId.dynamic_moments_dynamic_ad_container)
          val bitmapWidth = 720
          val bitmapHeight = 1280
          layoutAdContainer(
            bitmapWidth,
            bitmapHeight,
            screenWidth,
            screenHeight,
            heightFrameLayout,
            null
          )
        }
        // The source equals the screen, so the height equals screenHeight and only placementId
        // offsets the container, unless a pending load sets a custom size.
        AdType.PLAYABLE_MOMENTS -> {
          val displayFrameLayout = findViewById<FrameLayout>(SponsoredMomentsId.playable_moments_ad_container)
          val bitmapWidth = screenWidth
          val bitmapHeight = screenHeight
          layoutAdContainer(
            bitmapWidth,
            bitmapHeight,
            screenWidth,
            screenHeight,
            displayFrameLayout,
            null
          )
        }
        // On touch, the web view asks its parents not to intercept, so scrolling gestures reach
        // the 3D content. Returning false still lets the web view handle the event.
        AdType.HTML_3D -> {
          val webView = findViewById<YahooAdWebView>(SponsoredMomentsId.html_3d_webview)
          webView.setOnTouchListener { _, _ ->
            webView.requestDisallowInterceptTouchEvent(true)
            false
          }
          try {
            webView.loadUrl((ad as Html3dAd).htmlUrl)
          } catch (ex: Exception) {
            ex.toString()
            TrackingUtil.trackEventQuietly(
              TrackingUtil.SMAdEvents.SPONSORED_MOMENTS_AD_VIEW_CREATION_FAILED,
              null
            )
            val smAdException =
              SMAdException("3D Html Ad creation exception. errorMessage : " + ex.message)
            YCrashManager.logHandledException(smAdException)
          }
        }
        // Three video paths: autoplay prevented (still image plus texture view), the video SDK
        // player, or the native VideoNativeAdController.
        AdType.VIDEO_AD -> {
          val videoAd = ad as SMVideoAd?
          imageView.visibility = View.GONE
          videoLayout.visibility = View.VISIBLE
          // Autoplay is prevented only when the ad asks for it, the card is not interacted, and
          // the config does not ignore the request.
          val autoPlayPrevented =
            videoAd!!.autoPlayPrevented && !isAdInteracted && !config!!.ignoreAutoPlayPrevention
          val section = videoAd.videoSection
          if (autoPlayPrevented) {
            // show the pre-play image and render the video on a texture view
            muteButton.visibility = View.GONE
            duration = 0.0
            val context = weakContext.get()
            // Color 0 is fully transparent, so the pre-play image shows over whatever lies behind
            // the video frame.
            videoLayout.setBackgroundColor(0)
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val preplayImage = ImageView(context)
            preplayImage.layoutParams = params
            preplayImage.scaleType = ImageView.ScaleType.FIT_CENTER
            videoLayout.addView(preplayImage)
            videoLayout.visibility = View.VISIBLE
            val prePlayUrl = section.prePlayUrl.toString()
            ImageUtils.loadImageIntoView(preplayImage, videoAd.placeholderColor, prePlayUrl)
            videoTextureView = findViewById<TextureView>(SponsoredMomentsId.smVideoTextureView)
            videoTextureView!!.visibility = View.VISIBLE
            videoTextureView!!.contentDescription = description
            videoTextureView!!.surfaceTextureListener =
              VideoSurfaceTextureListener(this, videoAd, videoLayout)
          } else if (config!!.useVideoSdk) {
            val playerContainer = findViewById<FrameLayout>(SponsoredMomentsId.videosdkPlayerContainer)
            val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val containerContext = playerContainer.context
            val preplayImage = ImageView(containerContext)
            preplayImage.id = SponsoredMomentsId.moments_ad_preplay_image
            preplayImage.layoutParams = params
            preplayImage.scaleType = ImageView.ScaleType.FIT_CENTER
            if (SMUtils.isContextValid(context)) {
              Glide.with(context).load(section.prePlayUrl.toString()).into(preplayImage)
            }
            val playButton: ImageView?
            if (canAutoplay() && !isAdInteracted) {
              playButton = null
            } else {
              playButton = ImageView(playerContainer.context)
              val playButtonSize = Dips.dipsToIntPixels(
                playerContainer.context.resources
                  .getInteger(SMIntegerRes.play_button_dips).toFloat(),
                playerContainer.context
              )
              // Centres the play button in the container.
              val playButtonParams = FrameLayout.LayoutParams(playButtonSize, playButtonSize, Gravity.CENTER)
              playButton.id = SponsoredMomentsId.moments_ad_play_image_btn
              playButton.layoutParams = playButtonParams
              playButton.setImageResource(SMDrawableRes.ic_btn_play)
            }
            val player: SMVideoPlayer
            // Building the player can throw. Failure is tracked and logged, and then the whole
            // bind returns, leaving the visibility listener unregistered.
            try {
              val contextRef = getContextRef()
              val videoUrl = ad!!.getAdUnit().getVideoSection().getURL().toString()
              val autoPlay = config!!.autoPlayVideo
              val beacon = videoAd.quartileBeacon
              player = SMVideoPlayer(contextRef, videoUrl, autoPlay, beacon, preplayImage, playButton)
            } catch (ex: Exception) {
              ex.toString()
              TrackingUtil.trackEvent(
                TrackingUtil.SMAdEvents.SPONSORED_MOMENTS_AD_VIEW_CREATION_FAILED,
                Config.EventTrigger.UNCATEGORIZED,
                null
              )
              YCrashManager.logHandledException(
                SMAdException(
                  "SM video Ad creation exception. errorMessage for creative id " + ad!!.getCreativeId() +
                    " : " + ex.message
                )
              )
              return
            }
            val playerParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val playerView = PlayerViewBuilder(player.context, playerParams).withPlayButton(true)
              .withVolumeButton(true).build()
            val connectionRule = player.getNetworkConnectionRule()
            // The event listener gets the player's beacon, autoplay decision and callback, so
            // playback events can fire beacons.
            player.eventListener = SMPlayerViewEventListener(
              player.context,
              playerView,
              player.beacon,
              player.shouldAutoPlay(),
              player.callback
            )
            playerView.showControls(true)
            playerView.initializeMuted = true
            val behavior = BasicPlayerViewBehavior(playerView, null)
            // The behavior receives 0.5 as its scroll visibility rule and the player's network
            // rule for autoplay.
            behavior.updateScrollVisibilityRule(0.5f)
            behavior.updateNetworkConnectionRule(connectionRule)
            playerView.playerViewBehavior = behavior
            playerView.addEventListener(player.eventListener!!)
            playerView.setUrl(player.url)
            playerContainer.visibility = View.VISIBLE
            playerContainer.addView(playerView)
            // In a FrameLayout later children draw on top, so the pre-play image covers the player
            // and the play button sits above both.
            playerContainer.addView(preplayImage)
            if (playButton != null) {
              playerContainer.addView(playButton)
            }
            muteButton.visibility = View.GONE
            // On an interacted card a tap is reported as a click. Without autoplay, the first tap
            // hides the button and image, switches to always-autoplay and plays. Otherwise the ad
            // handles the click.
            playerContainer.setOnClickListener {
              if (isAdInteracted) {
                notifyAdEvent(AdEvent.AD_CLICKED)
              } else if (!canAutoplay()) {
                val moments_ad_play_image_btn = SponsoredMomentsId.moments_ad_play_image_btn
                if (findViewById<View>(moments_ad_play_image_btn) != null) {
                  findViewById<View>(moments_ad_play_image_btn).visibility = View.GONE
                  preplayImage.visibility = View.GONE
                }
                (playerView.playerViewBehavior as BasicPlayerViewBehavior)
                  .updateNetworkConnectionRule(NetworkAutoPlayConnectionRule.Type.AUTO_PLAY_ALWAYS)
                playerView.player?.play()
              } else {
                ad!!.handleClick()
              }
            }
          } else {
            // The native path shows its own mute button only for non-interacted ads that ask for
            // it.
            if (!isAdInteracted && videoAd.showMuteButton) {
              muteButton.visibility = View.VISIBLE
            } else {
              muteButton.visibility = View.GONE
            }
            System.currentTimeMillis()
            // Without autoplay, an existing video state is marked as started and unpaused.
            if (!canAutoplay() && ad!!.getVideoState() != null) {
              (videoAd.getVideoState() as VideoState).playbackStarted()
              ad!!.setVideoPaused(false)
            }
            // The CTA text is asserted to exist on this path.
            if (SMAdManager.getInstance().isAnimationDisabled()) {
              CTATextView!!.setShouldAnimate(false)
            }
            val provider = VideoOverlayProvider()
            val thumbnail = thumbnailBackground
            // The pre-play overlay fills the thumbnail behind the video and adds a play button
            // when autoplay is off. Taps on it are reported as ad clicks.
            provider.setPrePlayOverlay(object : VideoAdOverlay() {
              override fun inflateIn(overlayLayout: FrameLayout) {
                val smVideoAd = videoAd
                if (smVideoAd != null) {
                  val overlayContext = overlayLayout.context
                  overlayLayout.setBackgroundColor(0)
                  val prePlayUrl = smVideoAd.videoSection.prePlayUrl.toString()
                  ImageUtils.loadImageIntoView(thumbnail, smVideoAd.placeholderColor, prePlayUrl)
                  thumbnail.visibility = View.VISIBLE
                  if (!canAutoplay()) {
                    val playButtonSize = Dips.dipsToIntPixels(
                      overlayContext.resources.getInteger(SMIntegerRes.play_button_dips).toFloat(),
                      overlayContext
                    )
                    val playButtonParams = FrameLayout.LayoutParams(playButtonSize, playButtonSize, Gravity.CENTER)
                    val playButton = ImageView(overlayContext)
                    playButton.layoutParams = playButtonParams
                    playButton.setImageResource(SMDrawableRes.ic_btn_play)
                    overlayLayout.addView(playButton)
                  }
                  overlayLayout.setOnClickListener { notifyAdEvent(AdEvent.AD_CLICKED) }
                }
              }
            })
            val controller = VideoNativeAdController()
            // When isSponsoredEnabled is true, the controller gets no native ad unit.
            val unit: YahooNativeAdUnit? = if (isSponsoredEnabled == true) {
              null
            } else {
              videoAd.getNativeAdUnit()
            }
            // The controller autoplays only when autoplay is allowed, the config is not static and
            // the card is not interacted. It always loops, keeps audio enabled and stays out of
            // full screen.
            videoAdController = controller.setNativeVideoAd(unit, this)
              .setAutoPlayEnabled(canAutoplay() && !config!!.staticMode && !isAdInteracted)
              .setAutoLoopEnabled(true).setAudioEnabled(true).setFullScreenEnabled(false)
              .setOverlayProvider(provider)
              .setOnVideoPlaybackListener(object : OnVideoPlaybackListener {
                override fun onVideoPlayback(current: Long, total: Long) {
                  // Playback counts as ended once a non-zero position reaches the total. Example:
                  // 0 of 0 is not ended, and 15000 of 15000 is.
                  val playbackEnded = current != 0L && current >= total
                  if (hasCarousel && playbackEnded) {
                    thumbnail.visibility = View.GONE
                  }
                }
              })
              .setOnVideoLoadListener(object : OnVideoLoadListener {
                override fun onVideoLoaded(width: Int, height: Int) {
                  // hasCarousel is set on load, so a later end of playback hides the thumbnail.
                  // Unless fixedVideoSize is set, the video frame is resized to the loaded size;
                  // example: 1920x1080 at width 1080 gives a height of 607.
                  hasCarousel = true
                  if (!config!!.fixedVideoSize) {
                    layoutAdContainer(width, height, screenWidth, screenHeight, videoLayout, ctaLayout)
                  }
                }
              })
              .setFullScreenSplitViewEnabled(false)
            // The video loads muted, and the button shows the muted icon to match.
            videoAdController!!.loadVideoAdView(videoLayout, 0)
            videoAdController!!.mute()
            muteButton.setImageResource(muteButton.muteDrawableRes)
            if (!config!!.ctaAnimationEnabled) {
              if (CTATextView != null) {
                CTATextView.setShouldAnimate(false)
              }
              if (CTABottomGradient != null) {
                CTABottomGradient.setShouldAnimate(false)
              }
            }
            // this.muteButton here is the property set by inflateAdView, not the local button
            // found at the top of this method.
            if (!config!!.muteButtonEnabled) {
              val button: View? = this.muteButton
              if (button != null) {
                button.visibility = View.GONE
              }
            }
          }
        }
        // Image ads show only the plain image, with the CTA and gradient INVISIBLE so they keep
        // their layout space.
        AdType.IMAGE_AD -> {
          touchPointImageView!!.visibility = View.GONE
          panoramaImageLayout.visibility = View.GONE
          videoLayout.visibility = View.GONE
          muteButton.visibility = View.GONE
          imageView.visibility = View.VISIBLE
          CTATextView!!.visibility = View.INVISIBLE
          CTABottomGradient!!.visibility = View.INVISIBLE
          val sm = ImageAdCallback(this)
          val smCompatibleTarget = SMImageViewTarget(imageView, sm)
          if (SMUtils.isContextValid(context)) {
            Glide.with(context).asBitmap().load(ad!!.imageUrl).apply(requestOptions)
              .into(smCompatibleTarget)
          }
          // The container scales the ad's own image size to the screen width. Example: 1080x1920
          // at width 1080 keeps a height of 1920.
          val smAd = ad!!
          layoutAdContainer(smAd.imageWidth, smAd.imageHeight, screenWidth, screenHeight, imageContainer, ctaLayout)
        }
        // The panorama's source width equals the screen width, so the scaled height is the
        // controller's image height.
        AdType.AD_360 -> {
          videoLayout.visibility = View.GONE
          imageContainer.visibility = View.GONE
          muteButton.visibility = View.GONE
          touchPointImageView!!.visibility = View.VISIBLE
          panoramaImageLayout.visibility = View.VISIBLE
          panoramaImageLayout.contentDescription = "Ad from " + ad!!.getAdvertiserName() + ". " + ad!!.headline
          panoScrollBar.visibility = View.VISIBLE
          CTATextView!!.setShouldAnimate(false)
          CTABottomGradient!!.setShouldAnimate(false)
          panoController = PanoramaController(
            context,
            ad as SMPanoramaAd?,
            this, panoramaImageLayout, touchPointImageView, panoScrollView,
            panoScrollBar, config!!.staticMode || isAdInteracted
          )
          layoutAdContainer(
            screenWidth,
            panoController!!.getImageHeight(),
            screenWidth,
            screenHeight,
            panoramaImageLayout,
            ctaLayout
          )
          // Only a non-static, non-interacted card gets the panorama's click and touch handlers
          // and the first scroll 200 ms later; otherwise the controller disables interaction.
          if (!config!!.staticMode && !isAdInteracted) {
            touchPointImageView!!.setOnClickListener(panoController!!.getClickListener())
            touchPointImageView!!.setOnTouchListener(panoController!!.getTouchListener())
            handler.postDelayed(PanoramaScrollRunnable(this), 200L)
          } else {
            panoController!!.disableInteraction()
          }
        }
        AdType.NATIVE_UPGRADE -> {
          val adImageView = findViewById<ImageView>(SponsoredMomentsId.sponsored_moments_image_only_ad)
          val imageUrl = (ad as NativeUpgradeAd).imageUrl
          val smImageCallback = object : SMImageLoadCallback {
            override fun onImageLoaded(
              bitmap: Bitmap,
              target: ImageView,
              image: SMImageComponent?
            ) {
              // The bitmap is applied only while an ad is still bound.
              if (ad != null) {
                target.setImageBitmap(bitmap)
              }
            }

            override fun onBitmapLoaded(bitmap: Bitmap) {
            }
          }
          val smCompatibleTarget = SMImageViewTarget(adImageView, smImageCallback)
          if (SMUtils.isContextValid(context)) {
            Glide.with(context).asBitmap().load(imageUrl).apply(requestOptions)
              .into(smCompatibleTarget)
          }
        }
        AdType.COLLECTION_AD -> {
          val collectionAd = ad as CollectionAd?
          SMCollectionAd.bind(adView, collectionAd, this)
        }
        else -> {}
      }
      // Reregistering on the container makes each visibility check call updateVisibility for this
      // ad.
      listenerHelper!!.reset()
      listenerHelper.register(adContainer, object : ListenerHelper.Callback {
        override fun onVisibilityCheck() {
          updateVisibility()
        }
      })
      Objects.toString(ad)
    } catch (ex: Exception) {
      ex.toString()
      TrackingUtil.trackEventQuietly(
        TrackingUtil.SMAdEvents.SPONSORED_MOMENTS_AD_VIEW_CREATION_FAILED,
        null
      )
      YCrashManager.logHandledException(
        SMAdException("Sponsored Moment Ad creation exception. errorMessage : " + ex.message)
      )
    }
  }

    /**
     * Created by bindAdContent for panorama ads. Attach and detach register and unregister its
     * gyroscope listener.
     */
    @JvmField var panoController: PanoramaController? = null
    /**
     * Created lazily by the countdown updaters and shared by the flash sale and large card
     * countdowns.
     */
    @JvmField var countdownHandler: Handler? = null
    /**
     * Set by bindDealAndCountdown and cleared by refreshAd; onAttachedToWindow runs it to restart
     * the ticks.
     */
    private var largeCardCountdownStart: Runnable? = null
    /**
     * Created at the end of setConfig. updateVisibility records view time into it, and detach
     * reports and clears it.
     */
    @JvmField var analyticsTracker: DwellTracker? = null
    /**
     * Runs the delayed panorama scroll and visibility re-checks; detach clears it.
     */
    @JvmField val handler: Handler = Handler()
    @JvmField var dwellTime: Long = 0
    @JvmField val weakContextRef: WeakReference<Context> = WeakReference(context)
    /**
     * Restarts everything a detach stopped: gyroscope input for an interactive panorama, large
     * card countdown ticks, and the flash sale countdown when that feature is on and the ad's
     * countdown is still running.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // retrieve sensor manager from this view if it's an pano ad
        if (is360Ad) {
            val controller = panoController
            if (controller != null && !config!!.isPanoramaDisabled && !isAdInteracted) {
                val sensorListener = controller.sensorListener
                if (sensorListener.sensorManager == null) {
                    // The sensor manager is fetched once and kept until detach clears it.
                    sensorListener.sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
                }
                val gyroscope = sensorListener.sensorManager!!.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
                // SENSOR_DELAY_FASTEST delivers gyroscope events as fast as the device allows.
                sensorListener.sensorManager!!.registerListener(sensorListener, gyroscope, SensorManager.SENSOR_DELAY_FASTEST)
            }
        }
        // Restarts a large card countdown whose ticks were dropped on detach.
        largeCardCountdownStart?.let { countdownHandler?.removeCallbacksAndMessages(null); it.run() }
        // The flash sale countdown appears only for ads with a countdown time that is not yet
        // done, and only when both views exist.
        if (SMAdManager.getInstance().isFlashSaleEnabled) {
            val ad = ad
            if (ad != null) {
                val remainingTime = ad.countdownTime
                if (!ad.isCountdownDone && remainingTime != null) {
                    val countDownTimerContainer = findViewById<LinearLayout>(R.id.sm_countdown_container)
                    val countdownTextView = findViewById<TextView>(R.id.sm_countdown_textview)
                    if (countDownTimerContainer != null && countdownTextView != null) {
                        countDownTimerContainer.visibility = View.VISIBLE
                        val countDownIconWidth: Float
                        // An image resolution of 1920 selects the high-resolution icon dimension.
                        countDownIconWidth = if (ad.imageResolution == 1920) {
                            context.resources.getDimension(R.dimen.flash_sale_count_down_px_high_res_image)
                        } else {
                            context.resources.getDimension(R.dimen.flash_sale_count_down_px_low_res_image)
                        }
                        if (context.resources.displayMetrics.density.toInt() <= 0) {
                            SMUtils.dpToPx(countDownIconWidth, context)
                        }
                        val buttonBottom = context.resources.getDimensionPixelSize(R.dimen.sponsored_moments_bottom_wrapper_gradient)
                        val countDownMoreMargin = context.resources.getDimensionPixelSize(R.dimen.count_down_container_height)
                        val layoutParams = countDownTimerContainer.layoutParams as ViewGroup.MarginLayoutParams
                        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin)
                        countdownTextView.setCompoundDrawables(SMUtils.getDrawable(context, R.drawable.smad_countdown_clock, R.dimen.thirteen_dp), null, null, null)
                        countdownTextView.compoundDrawablePadding = resources.getDimension(R.dimen.five_dp).toInt()
                        // The first update runs now and then keeps re-posting itself every second.
                        updateFlashSaleCountdown(remainingTime, countDownTimerContainer, countdownTextView)
                    }
                }
            }
        }
    }

    /**
     * Reports dwell time and stops the work tied to being on screen. It also drops the feedback
     * manager unless config keeps it.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Hand the stored playable moments max dwell time to the tracker and reset the stored value.
        if (isClicked) {
            // For playable ads, the stored max dwell time moves into the tracker and the stored
            // value resets to 0, so it is reported once.
            val prefs = SMPreferenceStore.getInstance(getContextRef())
            val lastEventDebounceTime = synchronized(prefs) { prefs.preferences }
                    .getLong("key_playable_moments_max_dwell_time", 0L)
            val tracker = analyticsTracker!!
            val adId = ad!!.adId
            tracker.playableMomentsMaxDwellTime = lastEventDebounceTime
            tracker.playableMomentsAdId = adId
            synchronized(prefs) { prefs.preferences }
                    .edit().putLong("key_playable_moments_max_dwell_time", 0L).apply()
        }

        if (is360Ad) {
            val controller = panoController
            // Unregisters the gyroscope only for the same cases where attach registered it.
            if (controller != null && !config!!.isPanoramaDisabled && !isAdInteracted) {
                val sensorListener = controller.sensorListener
                val sensorManager = sensorListener.sensorManager
                if (sensorManager != null) {
                    sensorManager.unregisterListener(sensorListener)
                    sensorListener.sensorManager = null
                }
            }
        }
        val tracker = analyticsTracker
        if (tracker != null) {
            // Dynamic moments report their first dynamic moment id; other types report the ad id,
            // or "" when no ad is bound.
            val adId = if (getAdType() == AdType.DYNAMIC_MOMENTS) {
                ad?.run { (this as DynamicMomentsAd).dynamicMomentIds[0] }
            } else {
                ad?.adId
            }
            val adType = getAdType()
            val params = HashMap<String, Any>()
            for (i in tracker.dwellTimes.indices) {
                // Each bucket is reported in seconds as pl1, pl2 and so on. Example: 2500 ms gives
                // "2.5" and 0 gives "0.0".
                params[String.format("pl%d", i + 1)] = (tracker.dwellTimes[i] / 1000.0).toString()
            }
            params["ad_id"] = adId ?: ""
            val trigger = EventTrigger.SCROLL
            TrackingUtil.trackEvent(TrackingUtil.SMAdEvents.SM_AD_DWELL_TIME, trigger, params)
            // Playable ads also report the full-screen max dwell time taken from preferences
            // above.
            if (adType == AdType.PLAYABLE_MOMENTS) {
                val fullScreenParams = HashMap<String, Any>()
                fullScreenParams["pl1"] = tracker.playableMomentsMaxDwellTime
                fullScreenParams["ad_id"] = tracker.playableMomentsAdId ?: ""
                TrackingUtil.trackEvent(TrackingUtil.SMAdEvents.SM_AD_PLAYABLE_MOMENTS_FULL_SCREEN_DWELL_TIME, trigger, fullScreenParams)
            }
            // Buckets are zeroed after reporting, so the next attach starts counting fresh.
            for (i in tracker.dwellTimes.indices) {
                tracker.dwellTimes[i] = 0
            }
        }
        placementIndex = 0
        dwellTime = 0
        // Pending ticks and delayed runnables are dropped, while largeCardCountdownStart stays so
        // the next attach can restart the countdown.
        countdownHandler?.removeCallbacksAndMessages(null)
        handler?.removeCallbacksAndMessages(null)
        val feedbackManager: AdFeedbackManager? = adFeedbackManager
        // An open feedback popup is dismissed through its activity before the manager is dropped.
        if (feedbackManager != null && !config!!.keepFeedbackManager) {
            if (feedbackManager.isShowing) {
                PopupManager.getInstance().dismiss(feedbackManager.context as Activity)
            }
            adFeedbackManager = null
        }
    }

    /** Whether a layout change records the ad unit's last seen time (onLayout reads it). */
    var trackLastSeenOnLayout = true

    /** The placement's content moved against the scroll: its container draws it again. */
    private fun onContainerScrolled(container: ViewGroup?) {
        container?.invalidate()
    }

    /**
     * Records the last-seen time on each layout pass that changes bounds, unless
     * trackLastSeenOnLayout was turned off.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed && trackLastSeenOnLayout) {
            setSponsoredMomentsLastSeenTimeStamp(hasSecondaryAdUnit() && isClicked2)
        }
    }


    /**
     * Inflates the display ad card and loads the ad's HTML markup into its web view.
     */
    fun inflateDisplayAdCard(@LayoutRes layoutId: Int): View? {
        // A non-zero layout id wins; otherwise config.useV2Card picks v2 or v1.
        val resId = if (layoutId != 0) layoutId else if (config!!.useV2Card) R.layout.display_ad_card_v2 else R.layout.display_ad_card_v1
        val displayAdCardView = DisplayAdCardView(weakContextRef.get())
        val ad = ad
        val targetView = LayoutInflater.from(weakContextRef.get()).inflate(resId, adContainer, false /*Do not attach to parent now. */)
        var displayAd: DisplayAd? = null
        if (ad is DisplayAd) {
            displayAd = ad as DisplayAd?
        }
        // Only the first markup entry of a DisplayAd offer is used; any other ad type leaves html
        // null and the web view empty.
        val html = displayAd?.set?.offer?.markupList?.get(0)?.markup?.markup
        val adWebview = targetView.findViewById<SMDisplayAdWebView>(R.id.display_ad_webview)
        targetView.findViewById<ImageView>(R.id.display_ad_card_feedback_btn)
        if (html != null && adWebview != null) {
            try {
                adWebview.isVerticalScrollBarEnabled = false
                adWebview.isHorizontalScrollBarEnabled = false
                adWebview.settings.loadWithOverviewMode = true
                adWebview.settings.useWideViewPort = true
                // The HTML loads only when the ad has both a width and a height; otherwise the web
                // view stays empty.
                if ((ad as? DisplayAd)?.width != null && (ad as? DisplayAd)?.height != null) {
                    val width: Int = (ad as? DisplayAd)?.width!!
                    val height: Int = (ad as? DisplayAd)?.height!!
                    // Example: "<div>x</div>" becomes "<body style='margin: 0; padding:
                    // 0'><div>x</div>"; markup already containing the prefix is left as is.
                    val htmlPrefix = "<body style='margin: 0; padding: 0'>"
                    val formattedHtml = when {
                        !html.contains(htmlPrefix) -> htmlPrefix + html
                        else -> html
                    }
                    // The resizer is posted to run later with the ad's width and height.
                    HandlerUtil.post(WebViewResizer(adWebview, width, height))
                    val type = "text/html"
                    val encoding = "utf-8"
                    adWebview.loadDataWithBaseURL(null, formattedHtml, type, encoding, null)
                }
            } catch (e: Exception) {
                e.localizedMessage
            }
        }
        val adFeedbackManager = targetView.findViewById<ImageView>(R.id.display_ad_card_feedback_btn)
        // The local named adFeedbackManager is the button, so the placement's manager is reached
        // through the qualified this. Each tap toggles the popup, and does nothing while there is
        // no manager.
        adFeedbackManager?.setOnClickListener {
            this@SMAdPlacement.adFeedbackManager?.run {
                if (!isShowing) showFeedbackPopup()
                else dismiss()
            }
        }
        return targetView
    }


    /**
     * Inflates the GAM display ad card and binds the current GAM ad to it.
     */
    fun inflateGamDisplayAdCard(@LayoutRes layoutId: Int): View? {
        // Binds GamDisplayAd or GamImageAd only. Any other ad type returns null, and so does an
        // exception, which is logged first.
        val resId = if (layoutId != 0) layoutId else R.layout.gam_display_ad_card_v1
        try {
            val targetView: View = LayoutInflater.from(weakContextRef.get())
                    .inflate(resId, adContainer, false /*Do not attach to parent now. */)
            if (config!!.showGamPlaceholder) {
                setupGamPlaceholder(targetView)
            }
            if (ad is GamDisplayAd) {
                val gamDisplayAdCardView = GamDisplayAdCardView(weakContextRef.get())
                gamDisplayAdCardView.bindAd(ad as GamDisplayAd, targetView)
                return targetView
            } else if (ad is GamImageAd) {

                val smGamAdView = GamAdView(weakContextRef.get())
                smGamAdView.isSaveEnabled = true
                smGamAdView.bindAd(ad as GamImageAd, targetView)
                return targetView
            }
        } catch (e: Exception) {
            YCrashManager.logHandledException(GAMException("Fail to inflate the SMGAMAdView with given layoutId$e"))
        }
        return null
    }

    /**
     * Inflate GAM native ad with provided format
     */
    fun inflateGamNativeAd(@LayoutRes layoutId: Int, targetView: View?): View? {
        // Binds into targetView when given; otherwise it inflates the layout id, whose root the
        // cast requires to be a NativeAdView. The ad must be an SMGAMNativeAd.
        val resId = if (layoutId != 0) layoutId else R.layout.gam_native_test_ad
        val loadTimeOut = AdViewConstants.LOAD_TIME_OUT
        val nativeLayoutView = GamNativeLayoutView(weakContextRef.get())
        val ad = ad
        var nativeAdView = targetView
        if (nativeAdView == null) {
            nativeAdView = LayoutInflater.from(weakContextRef.get()).inflate(resId, adContainer, false /*Do not attach to parent now. */) as NativeAdView
        }
        val nativeAd = (ad as SMGAMNativeAd).nativeAdData.nativeAd
        if (nativeAdView is NativeAdView && nativeAd != null) {
            nativeAdView.run {
                // Each asset view is registered on the NativeAdView before its value is filled in.
                mediaView = findViewById(R.id.ad_media)
                headlineView = findViewById(R.id.ad_headline)
                bodyView = findViewById(R.id.ad_body)
                callToActionView = findViewById(R.id.ad_call_to_action)
                iconView = findViewById(R.id.ad_app_icon)
                priceView = findViewById(R.id.ad_price)
                starRatingView = findViewById(R.id.ad_stars)
                storeView = findViewById(R.id.ad_store)
                advertiserView = findViewById(R.id.ad_advertiser)

                (headlineView as TextView).text = nativeAd.headline
                mediaView?.setMediaContent(nativeAd.mediaContent)

                // Hide each optional asset view when the ad has no value for it.
                if (nativeAd.body == null) {
                    bodyView?.visibility = View.GONE
                } else {
                    bodyView?.visibility = View.VISIBLE
                    (bodyView as TextView).text = nativeAd.body
                }
                if (nativeAd.callToAction == null) {
                    callToActionView?.visibility = View.GONE
                } else {
                    callToActionView?.visibility = View.VISIBLE
                    (callToActionView as Button).text = nativeAd.callToAction
                }
                if (nativeAd.icon == null) {
                    iconView?.visibility = View.GONE
                } else {
                    (iconView as ImageView).setImageDrawable(nativeAd.icon?.drawable)
                    iconView?.visibility = View.VISIBLE
                }
                if (nativeAd.price == null) {
                    priceView?.visibility = View.GONE
                } else {
                    priceView?.visibility = View.VISIBLE
                    (priceView as TextView).text = nativeAd.price
                }
                if (nativeAd.store == null) {
                    storeView?.visibility = View.GONE
                } else {
                    storeView?.visibility = View.VISIBLE
                    (storeView as TextView).text = nativeAd.store
                }
                if (nativeAd.starRating == null) {
                    starRatingView?.visibility = View.GONE
                } else {
                    (starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
                    starRatingView?.visibility = View.VISIBLE
                }
                if (nativeAd.advertiser == null) {
                    advertiserView?.visibility = View.GONE
                } else {
                    (advertiserView as TextView).text = nativeAd.advertiser
                    advertiserView?.visibility = View.VISIBLE
                }
                // setNativeAd runs after every asset view has been assigned and filled.
                setNativeAd(nativeAd)
            }
        }
        return nativeAdView
    }


    @JvmField
    var videoNativeAdController: VideoNativeAdController? = null

    @JvmField
    var isAdVisible: Boolean = false

    @JvmField
    var isAdViewed: Boolean = false

    @JvmField
    var isVideoAdPlaying: Boolean = false

    @JvmField
    var isFirstLayout: Boolean = true

    @JvmField
    var isAdClicked: Boolean = false

    /**
     * bindLargeCardView compares a carousel pager's tag with adViewCarouselLayoutTag to tell the
     * two carousel styles apart.
     */
    enum class AdCarouselLayoutType(private val mAdViewCarouselLayoutTag: String) {
        GRAPHICAL_CARD_CAROUSEL("carousel"),
        LARGE_CARD_CAROUSEL("large_card_carousel");

        val adViewCarouselLayoutTag: String
            get() = mAdViewCarouselLayoutTag
    }

    /**
     * bindLargeCardView picks one of these from the image view found in the layout, and it decides
     * the image transform.
     */
    enum class AdImageType {
        CARD_IMAGE, ROUNDED_IMAGE, CIRCULAR_IMAGE
    }

    /**
     * Builds or fills a large card layout from a CollectionAd: carousel pager, 3D web view, card
     * image, sponsor, CTA, ratings, deals and feedback. Every view is optional and skipped when
     * missing. It registers a global layout listener and the visibility helper at the end.
     */
    fun bindLargeCardView(layout: View?): View {
        val smAd: SMAd = ad
        var hasPager = false
        var hasWebView = false
        val view: View = layout ?: run {
            // When no layout is passed, the first matching type picks it: collections, then 3D
            // HTML, then large card carousel, then carousel, then the default graphical card.
            val layoutRes = when {
                (ad as CollectionAd).isCollectionsAd -> LayoutIds.large_card_collections
                (ad as CollectionAd).isHtml3DAd -> R.layout.html_3d_ad_card
                (ad as CollectionAd).isLargeCardCarouselAd -> LayoutIds.large_card_carousel
                (ad as CollectionAd).isCarouselAd -> LayoutIds.graphical_large_card_carousel
                else -> LayoutIds.graphical_large_card_ad_default
            }

            LayoutInflater.from(context).inflate(layoutRes, adContainer, false)
        }

        var centeredCardImageView: ImageView? = view.findViewById(SponsoredMomentsId.iv_large_card_image)
        val advertiserNameTextView: TextView? = view.findViewById(SponsoredMomentsId.tv_large_card_ad_sponsor)
        val headlineTextView: TextView? = view.findViewById(SponsoredMomentsId.tv_large_card_ad_title)
        val optOutButton: ImageView? = view.findViewById(SponsoredMomentsId.large_card_ad_feedback_btn)
        val bodyTextView: TextView? = view.findViewById(SponsoredMomentsId.tv_large_card_ad_subtitle)
        val leadingCtaText: TextView? = view.findViewById(SponsoredMomentsId.tv_large_card_ad_cta)
        val sponsorLogoImageView: ImageView? = view.findViewById(SponsoredMomentsId.iv_sponsor_logo)
        val videoPlayImageView: ImageView? = view.findViewById(SponsoredMomentsId.iv_thumbnail_video_overlay)
        val videoAvatarAnimationView: LottieAnimationView? = view.findViewById(SponsoredMomentsId.video_ad_avatar_animation_view)
        val videoLogoAnimationView: LottieAnimationView? = view.findViewById(SponsoredMomentsId.video_ad_logo_animation_view)

        val graphicLargeCardCollapseCtaText: TextView? = view.findViewById(SponsoredMomentsId.tv_large_card_ad_expand_action)
        val graphicLargeCardCollapseCtaButton: ImageView? = view.findViewById(SponsoredMomentsId.large_card_ad_expand_btn)
        val graphicLargeCardExpandCtaText: TextView? = view.findViewById(SponsoredMomentsId.tv_large_card_ad_close_action)
        val graphicLargeCardExpandCtaButton: ImageView? = view.findViewById(SponsoredMomentsId.large_card_ad_close_btn)
        val graphicLargeCardAppNameText: TextView? = view.findViewById(SponsoredMomentsId.tv_large_card_app_name)
        val graphicLargeCardVideoThumbNailOverlayImage: ImageView? =
            view.findViewById(SponsoredMomentsId.iv_large_card_video_overlay)
        val graphicalLargeCardView: CardView? =
            view.findViewById(SponsoredMomentsId.cv_large_card)
        val yahooAdWebView: YahooAdWebView? = view.findViewById(SponsoredMomentsId.html_3d_webview)
        val carouselViewPager: ViewPager? = view.findViewById(SponsoredMomentsId.carousel_viewpager)
        val tabLayout: TabLayout? = view.findViewById(SponsoredMomentsId.carousel_tab_layout)

        if ((ad as CollectionAd).isCarouselAd && carouselViewPager != null) {
            hasPager = true
        }

        if ((ad as CollectionAd).isHtml3DAd && yahooAdWebView != null) {
            hasWebView = true
        }

        val hideButton: Boolean = smAd.shouldHideButton()
        val isFullScreenAd: Boolean = (ad as CollectionAd).isCollectionsAd
        // The native ad unit's layout type 14 marks the card as interactive for
        // LargeCardClickListener; SM native ads never count.
        val isInteractiveAd = !(ad as CollectionAd).isSMNativeAd && (ad as CollectionAd).yahooNativeAdUnit != null && (ad as CollectionAd).yahooNativeAdUnit!!.getLayoutType() == 14
        val hideEntireAd = smAd.shouldHideEntireAd()
        val hideAppName = smAd.shouldHideAppName()
        val hidePencilAdTypeView = smAd.shouldHidePencilAdTypeView()

        val isHorizontalStaticCarouselInCardAd =
            carouselViewPager?.run {
                // Example: a pager tagged "large_card_carousel" uses LargeCardCarouselAdapter,
                // while a tag of "carousel" or no tag uses GraphicalCarouselAdapter.
                if ((ad as CollectionAd).isLargeCardCarouselAd) {
                    true
                } else
                    tag?.let { it ->
                        return@let (it as String) == AdCarouselLayoutType.LARGE_CARD_CAROUSEL.adViewCarouselLayoutTag
                    } ?: false
            } ?: false

        var useDefaultImage = false
        var defaultImageUrl: String? = ""
        var hasVideo = false
        var isPencilAdLayout = false
        var adImageType = AdImageType.CARD_IMAGE // Default image used in graphical Large card which have image.

        if (hasPager) {
            view.contentDescription =
                "Ad from ${smAd.getAdvertiserName()}. ${smAd.headline}. ${if (!TextUtils.isEmpty(smAd.getSummary())) "${smAd.getSummary()}. " else ""}"

            val carouselAdDataList = (ad as CollectionAd).carouselAssets

            if (isHorizontalStaticCarouselInCardAd) {
                carouselViewPager?.adapter = LargeCardCarouselAdapter(
                    context,
                    carouselAdDataList,
                    ad as CollectionAd,
                    config,
                    adContainer
                )
                carouselViewPager?.clipToPadding = false
            } else {
                carouselViewPager?.adapter = GraphicalCarouselAdapter(
                    context,
                    carouselAdDataList,
                    ad as CollectionAd,
                    config,
                    adContainer
                )

                // config.isMuted also turns off clip-to-padding and adds a ten_dp page margin.
                if (config!!.isMuted) {
                    carouselViewPager?.clipToPadding = false
                }
            }

            if (config!!.isMuted) {
                carouselViewPager?.pageMargin =
                    contextRef.get()!!.resources.getDimensionPixelOffset(R.dimen.ten_dp)
            }
            // A carousel layout must include the tab layout, which is asserted non-null here.
            tabLayout!!.setupWithViewPager(carouselViewPager)

            // Page changes update the headline, body and CTA text views to match the visible page.
            carouselViewPager?.addOnPageChangeListener(
                CarouselPageChangeListener(
                    this,
                    headlineTextView,
                    bodyTextView,
                    leadingCtaText,
                    carouselViewPager
                )
            )

            carouselViewPager?.setOnClickListener(CarouselClickListener(this, 0))
        }

        if ((ad as CollectionAd).isVideoAd) {
            // A non-sticky video ad counts as video only when the layout has a video view.
            if (!config!!.isSticky) {
                ((ad as CollectionAd).run {
                    val videoView = view.findViewById<View?>(SponsoredMomentsId.smVideoView)
                    hasVideo = videoView != null
                })
            }
        }

        view.findViewById<View?>(SponsoredMomentsId.graphical_large_card_layout)?.setOnClickListener(
            LargeCardClickListener(
                this,
                hasVideo,
                hasPager,
                carouselViewPager,
                isInteractiveAd,
                hideEntireAd
            )
        )

        val defaultImageOverlayView = SMDrawableRes.fuji_technology_fill

        if (!hasPager && !hasWebView) {
            view.contentDescription = "Ad from ${smAd.getAdvertiserName()}. ${smAd.headline}. ${
                smAd.getSummary()
            }. ${smAd.callToActionText}"

            // Cards with a video overlay, and full-screen cards, use the large card image URL
            // directly.
            if (graphicLargeCardVideoThumbNailOverlayImage != null || isFullScreenAd) {
                useDefaultImage = false
                defaultImageUrl = (ad as CollectionAd).largeCardImageUrl
            } else {
                // For SM native ads the default-image decision is made, but no image URL is taken,
                // so defaultImageUrl stays "".
                useDefaultImage =
                    if (smAd.useSMNativeAd) {
                        AdUtils.shouldUseDefaultNativeAdImage(smAd.getNativeAd())
                    } else {
                        AdUtils.shouldUseDefaultAdUnitImage(smAd.getNativeAdUnit())
                    }

                if (smAd.useSMNativeAd) {
                    smAd.getNativeAd()
                } else {
                    defaultImageUrl = AdUtils.getAdUnitImageUrl(smAd.getNativeAdUnit())
                }

                // Layouts without a centered image look for a rounded or a circular image instead
                // and set adImageType to match.
                if (centeredCardImageView == null) {

                    val roundedImage: ImageView? = view.findViewById(SponsoredMomentsId.iv_large_card_image_rounded)
                    val circularImage: ImageView? = view.findViewById(SponsoredMomentsId.iv_large_card_image_circular)

                    centeredCardImageView = when {
                        roundedImage != null -> {
                            adImageType = AdImageType.ROUNDED_IMAGE
                            roundedImage
                        }
                        circularImage != null -> {
                            adImageType = AdImageType.CIRCULAR_IMAGE
                            circularImage
                        }
                        else -> null
                    }

                    centeredCardImageView?.visibility = VISIBLE
                }

                // When the pencil type view is hidden, the leading CTA gets the default image icon
                // tinted fuji_grey7.
                if (hidePencilAdTypeView && leadingCtaText != null) {
                    leadingCtaText.visibility = VISIBLE
                    leadingCtaText.setCompoundDrawablesWithIntrinsicBounds(
                        defaultImageOverlayView,
                        0,
                        0,
                        0
                    )
                    leadingCtaText.compoundDrawables[0].setTint(
                        resources.getColor(R.color.fuji_grey7)
                    )
                }

                val pencilAdtype: TextView? = view.findViewById(SponsoredMomentsId.pencil_ad_type)
                pencilAdtype?.setOnClickListener(PencilAdTypeClickListener(this, 0))
                isPencilAdLayout = true
            }

            val imageTarget = ImageLoadTarget<Bitmap>(
                centeredCardImageView,
                LargeCardImageLoadListener(
                    this,
                    graphicalLargeCardView,
                    graphicLargeCardVideoThumbNailOverlayImage,
                    hasVideo,
                    videoAvatarAnimationView,
                    videoPlayImageView
                )
            )

            // Card images load with the shared request options; rounded and circular images use
            // their own transforms.
            if (adImageType === AdImageType.CARD_IMAGE) {
                if (AdUtils.isValidContext(context)) {
                    Glide.with(context).asBitmap().load(defaultImageUrl)
                        .apply(requestOptions).into(imageTarget)
                }
            } else {
                var corners: Int = resources.getDimensionPixelSize(R.dimen.pencil_ad_image_corner_radius)
                // The else branch is reached only after a rounded or circular view was found, so
                // the view is non-null. Example: a height of WRAP_CONTENT (-2) is below 120 dp and
                // keeps the pencil corner radius.
                if (centeredCardImageView!!.layoutParams.height >= resources.getDimensionPixelSize(R.dimen.one_twenty_dp)
                ) {
                    corners = resources.getDimensionPixelSize(R.dimen.eight_dp)
                }

                // A default image or a circular view gets 4 px padding and a circle crop. Other
                // images get center crop plus rounded corners with no padding.
                if (useDefaultImage || adImageType === AdImageType.CIRCULAR_IMAGE) {
                    centeredCardImageView.setPadding(4, 4, 4, 4)
                    if (AdUtils.isValidContext(context)) {
                        val requestBuilder =
                            Glide.with(context).asBitmap().load(defaultImageUrl)
                                .circleCrop()
                        requestBuilder.into(imageTarget)
                    }
                } else {
                    centeredCardImageView.setPadding(0, 0, 0, 0)
                    if (AdUtils.isValidContext(context)) {
                        val requestBuilder = Glide.with(context).asBitmap().load(defaultImageUrl)
                            .transform(com.bumptech.glide.load.resource.bitmap.CenterCrop(), RoundedCorners(corners))
                        requestBuilder.into(imageTarget)
                    }
                }
            }
        }

        if (hasWebView) {
            try {
                // The web view loads the 3D URL and gets WebViewTouchListener; failures are
                // tracked and logged, and the rest of the card still binds.
                yahooAdWebView?.loadUrl((ad as CollectionAd).html3DUrl)
                yahooAdWebView?.setOnTouchListener(
                    WebViewTouchListener(0)
                )
            } catch (exc: Exception) {
                exc.toString()
                TrackingUtil.trackEvent(
                    TrackingUtil.SMAdEvents.LARGE_CARD_AD_VIEW_CREATION_FAILED,
                    Config.EventTrigger.UNCATEGORIZED, null
                )
                val errorMessage = StringBuilder("Graphical Large Card Ad creation exception. errorMessage : ")
                    .append(exc.message).toString()

                YCrashManager.logHandledException(SMAdException(errorMessage))
            }
        }

        if (isFullScreenAd) {
            CollectionData.bindStoriesView(view, ad as CollectionData, this)
        }

        advertiserNameTextView?.run {
            // The sponsor name stays on one line with an ems limit and ends in an ellipsis when
            // cut.
            maxLines = this@SMAdPlacement.resources.getInteger(SMIntegerRes.text_max_lines_single)
            maxEms = this@SMAdPlacement.resources.getInteger(SMIntegerRes.large_card_sponsor_text_ems_limit)
            ellipsize = TextUtils.TruncateAt.END
            text = (ad as CollectionAd).getSponsorName()
        }

        if (leadingCtaText != null) {
            // With config.isReady, getCTAStringOrNull decides the text and a null hides the view.
            // Otherwise the ad's text or the default CTA is used, with the site id replacing it
            // for default-image or hide-button cards.
            if (config!!.isReady) {
                getCTAStringOrNull()?.let {
                    leadingCtaText.text = it
                } ?: run {
                    leadingCtaText.visibility = GONE
                }
            } else {
                val ctaString: String = if (!TextUtils.isEmpty(smAd.callToActionText)) {
                    smAd.callToActionText!!
                } else {
                    resources.getString(R.string.large_card_cta_btn_msg)
                }

                if (useDefaultImage || hideButton) {
                    var siteId: String? = getSMAdPlacementConfig().siteId

                    // With no site id, the CTA view keeps whatever text the layout had.
                    if (!TextUtils.isEmpty(siteId)) {
                        leadingCtaText.text = siteId
                    }
                } else {
                    leadingCtaText.text = ctaString
                }
            }
        }

        bodyTextView?.text = (ad as CollectionAd).subtitle
        headlineTextView?.text = smAd.headline

        // The sponsor logo loads only into a view the layout shows, as a circle crop on a clone of
        // the shared options.
        if (sponsorLogoImageView != null && sponsorLogoImageView.visibility == VISIBLE) {
            val logoUrl = smAd.getSponsorLogoUrl()

            if (logoUrl != null && !logoUrl.isEmpty()) {
                val glideRequest = SMAdManager.getInstance().getRequestOptions()
                var glideRequestOptions: RequestOptions = if (null != glideRequest)
                    glideRequest.clone().apply(
                        RequestOptions.circleCropTransform()
                    )
                else
                    RequestOptions.circleCropTransform()

                if (AdUtils.isValidContext(context)) {
                    Glide.with(context).load(logoUrl)
                        .apply(glideRequestOptions)
                        .listener(SponsorLogoRequestListener(this, videoLogoAnimationView))
                        .into(sponsorLogoImageView)
                }
            } else {
                sponsorLogoImageView.visibility = GONE
            }
        }

        // hideAppName shows the app name, when one exists, plus the expand and close controls. SM
        // native ads have no app name here.
        if (hideAppName) {
            val smNativeAd = if (smAd.isSMNativeAd) {
                smAd.smNativeAd
            } else {
                null
            }
            var appName: String?

            if (smNativeAd != null) {
                appName = null
            } else {
                appName = smAd.yahooNativeAdUnit?.appName
            }

            if (graphicLargeCardAppNameText != null && !TextUtils.isEmpty(appName)) {
                graphicLargeCardAppNameText.visibility = VISIBLE
                graphicLargeCardAppNameText.text = appName
            }
            if (graphicLargeCardCollapseCtaText != null && graphicLargeCardCollapseCtaButton != null) {
                graphicLargeCardCollapseCtaText.visibility = VISIBLE
                graphicLargeCardCollapseCtaButton.visibility = VISIBLE
                graphicLargeCardCollapseCtaText.setOnClickListener(ExpandActionClickListener(this))
                graphicLargeCardCollapseCtaButton.setOnClickListener(ExpandButtonClickListener(this))
            }
            if (graphicLargeCardExpandCtaText != null && graphicLargeCardExpandCtaButton != null) {
                graphicLargeCardExpandCtaText.visibility = VISIBLE
                graphicLargeCardExpandCtaButton.visibility = VISIBLE
                graphicLargeCardExpandCtaText.setOnClickListener(CloseActionClickListener(this, 0))
                graphicLargeCardExpandCtaButton.setOnClickListener(CloseButtonClickListener(this, 0))
            }
        }

        //Rating UI
        val smNativeAd = if (smAd.isSMNativeAd) {
            smAd.smNativeAd
        } else {
            null
        }
        // The unit's rating value is multiplied by 5, and SM native ads give 0, which keeps the
        // bar hidden. Example: 0.9 gives 4.5 stars.
        val rating = (if (smNativeAd != null) {
            0f
        } else {
            smAd.yahooNativeAdUnit?.ratingPercent?.toFloat() ?: 0f
        }) * 5f

        val ratingBar = view.findViewById<RatingBar>(SponsoredMomentsId.rating_stars)
        val ratingsTotalCountText = view.findViewById<TextView>(SponsoredMomentsId.ratings_total_count)

        val totalRatings = (if (smNativeAd != null) {
            0
        } else smAd.yahooNativeAdUnit?.ratingCount) ?: 0

        if (ratingBar != null && rating > 0) {
            ratingBar.visibility = VISIBLE
            ratingBar.rating = rating
        }

        if (ratingsTotalCountText != null && totalRatings > 0) {
            ratingsTotalCountText.visibility = VISIBLE

            when (getSMAdPlacementConfig().appInstallRatingType.name) {
                "APP_INSTALL_RATING_TYPE_COMPACT" -> {
                    // Shortens large counts, e.g. 1.50K or 2.30M
                    val numValue: Long = totalRatings.toLong()
                    // Compact format: 999 stays "999", 1500 becomes "1.50K" and 2,300,000 becomes
                    // "2.30M". %S prints the suffix in upper case.
                    var value = numValue.toString()
                    try {
                        if (numValue > 999999) {
                            val short: Double = numValue.toDouble() / 1000000
                            value = String.format("%.2f%S", short, "M")
                        } else if (numValue > 999) {
                            val short: Double = numValue.toDouble() / 1000
                            value = String.format("%.2f%S", short, "K")
                        }
                    } catch (exc: Exception) {
                        exc.toString()
                    }
                    ratingsTotalCountText.text = value
                }

                else -> {
                    ratingsTotalCountText.text = String.format(
                        resources.getString(R.string.ratings_total_count),
                        totalRatings
                    )
                }
            }
        }
        // Deals and countdown bind when either one is present; the other is passed as null.
        val deal = (ad as CollectionAd).deal
        val dealTimer = (ad as CollectionAd).dealTimestamp
        if (deal != null || dealTimer != null) {
            bindDealAndCountdown(view, deal, dealTimer)
        }
        // When isOptoutHidden() returns true, the opt-out button is shown and the ad type text
        // opens feedback. Otherwise the button is hidden and the ad type text gets the
        // advertisement icon.
        if (SMAdManager.getInstance().isOptoutHidden() && optOutButton != null) {
            optOutButton.visibility = VISIBLE
            optOutButton.setOnClickListener(FeedbackClickListener(this, 0))
            val adType: TextView? = view.findViewById(SponsoredMomentsId.large_card_ad_type)
            adType?.setOnClickListener(AdTypeFeedbackClickListener(this, 0))
        } else {
            optOutButton?.visibility = View.GONE
            val drawable: Drawable = DrawableUtils.loadDrawable(
                context,
                SMDrawableRes.large_card_advertisement_icon,
                R.dimen.fourteen_dp
            )!!
            val adType: TextView? = view.findViewById(SponsoredMomentsId.large_card_ad_type)
            adType?.run {
                // Pencil and full-screen cards keep the ad type text without the icon.
                if (!isPencilAdLayout && !isFullScreenAd) {
                    setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
                }
                setOnClickListener(AdTypeClickListener(this@SMAdPlacement, 0))
            }
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(LargeCardGlobalLayoutListener(this))

        val helper: ListenerHelper = listenerHelper
        // The helper is reset before registering, so only this card's visibility listener stays on
        // the container.
        helper.reset()
        helper.register(adContainer, PlacementVisibilityListener(this))

        return view
    }
    private fun getContextRef(): Context? {
        return contextRef.get()
    }

    /**
     * internal class to handle ad events
     */
    inner class GestureListener : GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
        override fun onDown(motionEvent: MotionEvent): Boolean {
            return true
        }

        override fun onShowPress(motionEvent: MotionEvent) {}
        override fun onSingleTapUp(motionEvent: MotionEvent): Boolean {
            return true
        }

        override fun onScroll(
            motionEvent: MotionEvent,
            motionEvent1: MotionEvent,
            v: Float,
            v1: Float
        ): Boolean {
            return true
        }

        override fun onLongPress(motionEvent: MotionEvent) {}
        override fun onFling(motionEvent: MotionEvent, motionEvent1: MotionEvent, v: Float, v1: Float): Boolean {
            return true
        }

        override fun onSingleTapConfirmed(motionEvent: MotionEvent): Boolean {
            val adEventListener = adEventListenerRef!!.get()
            val adEvent = AdEvent.AD_CLICKED
            adEventListener!!.onAdClicked()
            return true
        }

        override fun onDoubleTap(motionEvent: MotionEvent): Boolean {
            return true
        }

        override fun onDoubleTapEvent(motionEvent: MotionEvent): Boolean {
            return true
        }
    }

    // last vertical position of the placement seen by updateVisibility()
    private var aspectRatio = 0f

    interface OnVideoStatusListener

    /**
     * Example: placementName "Brand" and text "Shop" give "Brand Shop". With no name the smsdk
     * tap-to template is used.
     */
    fun setCTAText(str: String?) {
        if (ctaTextView != null && !TextUtils.isEmpty(str)) {
            var smTextString = config!!.placementName
            val text: String = if (smTextString != null && smTextString.isNotEmpty()) {
                String.format("%s %s", smTextString, str)
            } else {
                String.format(resources.getString(SMStringRes.smsdk_sponsored_moments_cta_tap_to_text), str)
            }
            ctaTextView!!.text = text
        }
    }

    /**
     * Only acts for native video with a controller. isEnabled here is the private property
     * declared in this class; it holds the muted state that setMute receives. Example: muted gives
     * isEnabled true, which calls setMute(true).
     */
    fun setMuteUnmute(isMuted: Boolean) {
        if (videoAdController != null && hasNativeFlag) {
            if (isMuted) {
                if (muteButton != null) {
                    muteButton!!.setImageResource(muteButton!!.muteDrawableRes)
                }
                isEnabled = true
            } else {
                if (muteButton != null) {
                    muteButton!!.setImageResource(muteButton!!.unmuteDrawableRes)
                }
                isEnabled = false
            }
            setMute(isEnabled)
        }
    }

    /**
     * Inflates the AR display card, which defaults to display_ad_card_v0, and wires its feedback
     * button. The ad must be an SMTaboolaClassicAd, and the layout must contain the display ad
     * container.
     */
    fun inflateDisplayAdCard2(@LayoutRes layoutID: Int): View {
        var layoutID = layoutID
        layoutID = if (layoutID == 0) LayoutIds.display_ad_card_v0
        else layoutID
        TaboolaClassicAdView(contextRef.get()!!)
        val adView = LayoutInflater.from(contextRef.get()).inflate(layoutID, adContainer, false)
        val ad = ad as SMTaboolaClassicAd
        val layout = adView.findViewById<View>(SponsoredMomentsId.display_ad_container) as FrameLayout
        setupGAMAdFeedbackBtn(adView)
        return adView
    }

    /**
     * inflate placement layout
     *
     */
    fun inflateTaboolaLayout(inLayout: View?): LinearLayout {
        val defaultlayoutID = LayoutIds.taboola_linearlayout_default
        TaboolaNativeAdView(contextRef.get())
        val adView: View = if (inLayout == null) {
            LayoutInflater.from(contextRef.get()).inflate(defaultlayoutID, adContainer, false)
        } else inLayout
        val ad = ad as SMTaboolaNativeAd
        return adView as LinearLayout
    }

    /**
     * Throws NullPointerException until setConfig has stored a config.
     */
    fun getSMAdPlacementConfig(): SMAdPlacementConfig {
        return config!!
    }

    /**
     * Calls openAdUrl on the listener only when the weak reference is set and its referent is
     * still alive.
     */
    fun notifyPlacementChanged() {
        if (listener != null && listener!!.get() != null) {
            listener!!.get()!!.openAdUrl()
            val tag = toString()
        }
    }


    /**
     * Only native upgrade ads with an attached view are affected: that view is removed and the
     * original ad view shown again.
     */
    fun restoreOriginalView() {
        if (ad.isNativeUpgradeAd()) {
            if (attachedAdView != null) {
                adContainer!!.removeView(attachedAdView)
                attachedAdView = null
                adView!!.visibility = VISIBLE
                requestLayout()
            }
        }
    }

    private var lastUpdateTime: Long = 0
    override fun getAdUnitString(): String? {
        return adUnitStringOrDefault
    }

    override fun onCleared() {}

    private var isEnabled = true

    /**
     * inflateAdView reads this flag when it sizes the container, so it has to be set before
     * inflation to take effect.
     */
    fun setExpandedAd(isExpanded: Boolean) {
        this.isExpanded = isExpanded
    }

    fun setOnAdEventListener(adEventListener: AdEventListener) {
        adEventListenerRef = WeakReference(adEventListener)
    }

    fun setOnVideoStatusListener(videoStatusListener: OnVideoStatusListener?) {}

    /**
     * For interacted cards, re-checks after adCount milliseconds while the placement's top is at
     * or above the screen top, and calls updateVisibility once it is lower. Example: y -40 with
     * adCount 3 re-checks after 3 ms; adCount 0 updates at once.
     */
    fun checkVisibilityWithDelay() {
        val delay = getSMAdPlacementConfig().adCount.toLong()

        if (isAdInteracted) {
            val tag = DisplayUtils.TAG
            val screenLocation = IntArray(2)
            getLocationOnScreen(screenLocation)
            if (screenLocation[1] <= 0 && delay > 0) {
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        checkVisibilityWithDelay()
                    }
                }, delay)
            } else {
                updateVisibility()
            }
        }
    }

    private var isReady = false
    /**
     * Measures the placement's screen y, relative to the top of a scroll container when there is
     * one. It then drives panorama auto-scroll, visible percentage, dwell time and video progress
     * from the previous y kept in aspectRatio, and finally shifts the container and stores the new
     * y.
     */
    fun updateVisibility() {
        val tag = DisplayUtils.TAG
        val screenLocation = IntArray(2)
        getLocationOnScreen(screenLocation)
        var yLocation = screenLocation[1]
        if (adContainer is ScrollView || adContainer is NestedScrollView) {
            val scrollRect = Rect()
            adContainer!!.getGlobalVisibleRect(scrollRect)
            yLocation -= scrollRect.top
        }
        val yLocationf = yLocation.toFloat()
        if (containerView != null) {
            if (is360Ad && touchPointImageView != null && !touchPointImageView!!.isTouched) {
                // Example: previous y 500 and current 450 with initialWidth 2 give an offset of 50
                // and a scrollDistance of -25. The scroll happens only when the previous y is
                // non-zero and the distance is within ±100 and non-zero; either sign scrolls when
                // the card is neither hidden nor interacted.
                val offset = (aspectRatio - yLocationf).toInt()
                val scrollDistance = offset * -1 / initialWidth
                if (aspectRatio != 0.0f && offset != 0 && scrollDistance != 0 && scrollDistance <= 100 && scrollDistance >= -100) {
                    if (offset > 0) {
                        if (!config!!.isHidden && !isAdInteracted) {
                            panoScrollView!!.smoothScrollBy(scrollDistance, 0)
                        }
                    } else if (!config!!.isHidden && !isAdInteracted) {
                        panoScrollView!!.smoothScrollBy(scrollDistance, 0)
                    }
                }
                // Uses the previous y. Example: height 1000 with previous y -400 counts as half
                // visible, since 400 ≤ 500.
                if (Math.abs(aspectRatio) <= height / 2) {
                    panoScrollView!!.setIsADVisible50(true)
                    isHalfVisible = true
                } else {
                    panoScrollView!!.setIsADVisible50(false)
                    isHalfVisible = false
                }
            }
            if (height != 0) {
                // Integer math truncates toward zero, and a negative y adds 100. Example: height
                // 1000, previous y -305 gives -30 + 100 = 70; y 250 gives 25; y -1000 gives 0.
                playbackPercent = (aspectRatio * 100.0f).toInt() / height
                if (aspectRatio < 0.0f) {
                    playbackPercent += 100
                }

                val previousUpdateTime = lastUpdateTime
                val time = System.currentTimeMillis() - previousUpdateTime
                // The first call only sets the timestamp. Later calls pass the elapsed time with
                // the previous percent as the index.
                if (previousUpdateTime != 0L) {
                    analyticsTracker!!.trackViewTime(placementIndex, time.toInt())
                }
                lastUpdateTime = System.currentTimeMillis()

                // onVideoProgress compares the new percent with placementIndex, so placementIndex
                // is updated only after it runs.
                if (isVideoLoaded() && duration > 0) {
                    onVideoProgress(time.toInt())
                }
                placementIndex = playbackPercent
            }
            // The container is shifted by minus the placement's screen y. Example: when the
            // placement moves up 100 px, the container moves down 100 px within it.
            containerView!!.translationY = (-yLocationf)
            onContainerScrolled(adContainer)
            aspectRatio = yLocationf
        }
        // Seeking and pausing follow from the new, unadjusted y.
        onScrollPositionChanged(yLocation)
    }

    /**
     * For native upgrade ads, binds a large card into a freshly inflated layout, hides the
     * original ad view and adds the card to the container. Any other ad gives null.
     */
    fun addNativeAdView(@LayoutRes nativeLayoutResId: Int): View? {
        var largeCardAdView: View? = null

        if (ad.isNativeUpgradeAd()) {
            largeCardAdView = bindLargeCardView(
                LayoutInflater.from(context).inflate(nativeLayoutResId, adContainer, false)
            )
            adView!!.visibility = GONE
            adContainer!!.addView(largeCardAdView)
            requestLayout()
        }

        return largeCardAdView
    }

    /**
     * Example: "home" gives "home_on_demand". A null unit string becomes "null_on_demand" through
     * string concatenation.
     */
    private val onDemandAdUnitString: String
        get() = getAdUnitString() + "_on_demand"

    /**
     * The loaded state is hasNativeFlag itself, so restoreVideoPosition and
     * onScrollPositionChanged branch on that flag.
     */
    fun isVideoLoaded(): Boolean {
        return hasNativeFlag
    }

    /**
     * Large cards wrap their content; every other card takes the full screen height captured at
     * construction.
     */
    val adHeight: Int
        get() = if (isClicked2) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            screenHeight
        }

    enum class AdViewLayoutTag {
        LARGE_CARD_CAROUSEL_TYPE
    }
    companion object {

        const val DEFAULT_STATE = 0

        /**
         * Shows the ad feedback menu for an SMAdPlacement
         * @param placement The placement you want to show feedback for.
         */
        @JvmStatic
        fun showFeedbackMenu(placement: SMAdPlacement) {
            if (placement.ad == null) {
                return
            }

            val manager = SMAdManager.getInstance()
            manager.isAdFeedbackEnabled()
            val menuVersion = AdFeedbackManager.AdFeedbackMenuVersion.FB_MENU_V2

            // An option not set in the config still queries the manager, but stays off
            placement.adFeedbackManager = AdFeedbackManager(
                placement.getContextRef(),
                if (placement.config!!.isClicked)
                    true
                else {
                    manager.isConfigured()
                    false
                },
                if (placement.config!!.isRefreshing)
                    true
                else {
                    manager.isRefreshingEnabled()
                    false
                },
                placement.isClicked2,
                if (placement.config!!.isRegistered)
                    true
                else {
                    manager.isRegisteredEnabled()
                    false
                },
                menuVersion,
                if (placement.config!!.isEnabledForPage)
                    true
                else {
                    manager.isEnabledForPage()
                    false
                })

            val builder = AdFeedbackOptions.Builder()
            builder.visible = if (placement.config!!.isVisible) true else {
                manager.isVisibleEnabled()
                false
            }
            // allowCollapse and detailsEnabled come straight from config, and advanced options are
            // always off.
            builder.allowCollapse = placement.config!!.allowCollapse
            manager.isFeedbackDetailsEnabled()
            builder.detailsEnabled = placement.config!!.feedbackDetailsEnabled
            builder.expanded = if (placement.config!!.isExpanded) true else {
                manager.isExpandedEnabled()
                false
            }
            manager.isAdvancedOptionsEnabled()
            builder.showAdvancedOptions = false

            placement.adFeedbackManager!!.feedbackOptions = builder.build()

            placement.adFeedbackManager!!.setAdFeedbackListener(placement)

            if (placement.isSponsoredEnabled == true) {
                placement.adFeedbackManager!!.showNativeAdFeedbackMenu(
                    placement.ad.getAdFeedbackData(),
                    AdFeedback.FeedbackIntent.FEEDBACK_INTENT_TAP
                )
            } else {
                placement.adFeedbackManager!!.showFeedbackMenu(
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
            val manager = SMAdManager.getInstance()
            manager.isAdFeedbackEnabled()
            val menuVersion = AdFeedbackManager.AdFeedbackMenuVersion.FB_MENU_V2

            placement.adFeedbackManager = AdFeedbackManager(
                placement.getContextRef(),
                false,
                if (placement.config!!.isRefreshing)
                    true
                else {
                    manager.isRefreshingEnabled()
                    false
                },
                placement.isClicked2,
                if (placement.config!!.isRegistered)
                    true
                else {
                    manager.isRegisteredEnabled()
                    false
                },
                menuVersion,
                if (placement.config!!.isEnabledForPage)
                    true
                else {
                    manager.isEnabledForPage()
                    false
                })

            val builder = AdFeedbackOptions.Builder()
            builder.visible = if (placement.config!!.isVisible) true else {
                manager.isVisibleEnabled()
                false
            }
            builder.allowCollapse = placement.config!!.allowCollapse
            manager.isFeedbackDetailsEnabled()
            builder.detailsEnabled = placement.config!!.feedbackDetailsEnabled
            builder.expanded = if (placement.config!!.isExpanded) true else {
                manager.isExpandedEnabled()
                false
            }

            placement.adFeedbackManager!!.feedbackOptions = builder.build()
            placement.adFeedbackManager!!.setAdFeedbackListener(placement)
            placement.adFeedbackManager!!.showFeedbackOptionsMenu()
        }

        @JvmStatic
        fun showFeedbackMenuCopy(placement: SMAdPlacement) {
            if (placement.ad == null) {
                return
            }

            val manager = SMAdManager.getInstance()
            manager.isAdFeedbackEnabled()
            val menuVersion = AdFeedbackManager.AdFeedbackMenuVersion.FB_MENU_V2

            placement.adFeedbackManager = AdFeedbackManager(
                placement.getContextRef(),
                if (placement.config!!.isClicked)
                    true
                else {
                    manager.isConfigured()
                    false
                },
                if (placement.config!!.isRefreshing)
                    true
                else {
                    manager.isRefreshingEnabled()
                    false
                },
                placement.isClicked2,
                if (placement.config!!.isRegistered)
                    true
                else {
                    manager.isRegisteredEnabled()
                    false
                },
                menuVersion,
                if (placement.config!!.isEnabledForPage)
                    true
                else {
                    manager.isEnabledForPage()
                    false
                })

            val builder = AdFeedbackOptions.Builder()
            builder.visible = if (placement.config!!.isVisible) true else {
                manager.isVisibleEnabled()
                false
            }
            builder.allowCollapse = placement.config!!.allowCollapse
            manager.isFeedbackDetailsEnabled()
            builder.detailsEnabled = placement.config!!.feedbackDetailsEnabled
            builder.expanded = if (placement.config!!.isExpanded) true else {
                manager.isExpandedEnabled()
                false
            }
            manager.isAdvancedOptionsEnabled()
            builder.showAdvancedOptions = false

            placement.adFeedbackManager!!.feedbackOptions = builder.build()

            placement.adFeedbackManager!!.setAdFeedbackListener(placement)

            if (placement.isSponsoredEnabled == true) {
                placement.adFeedbackManager!!.showNativeAdFeedbackMenu(
                    placement.ad.getAdFeedbackData(),
                    AdFeedback.FeedbackIntent.FEEDBACK_INTENT_TAP
                )
            } else {
                placement.adFeedbackManager!!.showFeedbackMenu(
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
            val manager = SMAdManager.getInstance()
            manager.isAdFeedbackEnabled()
            val menuVersion = AdFeedbackManager.AdFeedbackMenuVersion.FB_MENU_V2

            placement.adFeedbackManager = AdFeedbackManager(
                placement.getContextRef(),
                false,
                if (placement.config!!.isRefreshing)
                    true
                else {
                    manager.isRefreshingEnabled()
                    false
                },
                placement.isClicked2,
                if (placement.config!!.isRegistered)
                    true
                else {
                    manager.isRegisteredEnabled()
                    false
                },
                menuVersion,
                if (placement.config!!.isEnabledForPage)
                    true
                else {
                    manager.isEnabledForPage()
                    false
                })

            val builder = AdFeedbackOptions.Builder()
            builder.visible = if (placement.config!!.isVisible) true else {
                manager.isVisibleEnabled()
                false
            }
            builder.allowCollapse = placement.config!!.allowCollapse
            manager.isFeedbackDetailsEnabled()
            builder.detailsEnabled = placement.config!!.feedbackDetailsEnabled
            builder.expanded = if (placement.config!!.isExpanded) true else {
                manager.isExpandedEnabled()
                false
            }
            manager.isAdvancedOptionsEnabled()
            builder.showAdvancedOptions = false

            placement.adFeedbackManager!!.feedbackOptions = builder.build()
            placement.adFeedbackManager!!.setAdFeedbackListener(placement)
            placement.adFeedbackManager!!.showFeedbackOptionsMenu()
        }

        @JvmStatic
        fun showFeedbackMenuAlt(placement: SMAdPlacement) {
            if (placement.ad == null) {
                return
            }

            val manager = SMAdManager.getInstance()
            manager.isAdFeedbackEnabled()
            val menuVersion = AdFeedbackManager.AdFeedbackMenuVersion.FB_MENU_V2

            placement.adFeedbackManager = AdFeedbackManager(
                placement.getContextRef(),
                if (placement.config!!.isClicked)
                    true
                else {
                    manager.isConfigured()
                    false
                },
                if (placement.config!!.isRefreshing)
                    true
                else {
                    manager.isRefreshingEnabled()
                    false
                },
                placement.isClicked2,
                if (placement.config!!.isRegistered)
                    true
                else {
                    manager.isRegisteredEnabled()
                    false
                },
                menuVersion,
                if (placement.config!!.isEnabledForPage)
                    true
                else {
                    manager.isEnabledForPage()
                    false
                })

            val builder = AdFeedbackOptions.Builder()
            builder.visible = if (placement.config!!.isVisible) true else {
                manager.isVisibleEnabled()
                false
            }
            builder.allowCollapse = placement.config!!.allowCollapse
            manager.isFeedbackDetailsEnabled()
            builder.detailsEnabled = placement.config!!.feedbackDetailsEnabled
            builder.expanded = if (placement.config!!.isExpanded) true else {
                manager.isExpandedEnabled()
                false
            }
            manager.isAdvancedOptionsEnabled()
            builder.showAdvancedOptions = false

            placement.adFeedbackManager!!.feedbackOptions = builder.build()
            placement.adFeedbackManager!!.setAdFeedbackListener(placement)

            if (placement.isSponsoredEnabled == true) {
                placement.adFeedbackManager!!.showNativeAdFeedbackMenu(
                    placement.ad.getAdFeedbackData(),
                    AdFeedback.FeedbackIntent.FEEDBACK_INTENT_TAP
                )
            } else {
                placement.adFeedbackManager!!.showFeedbackMenu(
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
