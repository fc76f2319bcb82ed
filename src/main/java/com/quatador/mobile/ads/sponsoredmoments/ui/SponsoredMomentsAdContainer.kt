package com.quatador.mobile.ads.sponsoredmoments.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.text.TextUtils
import android.util.DisplayMetrics
import android.util.Log
import android.util.Pair
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.compose.animation.core.ContainerFetchListener
import androidx.compose.ui.platform.VisibilityCheckAttachListener
import androidx.compose.ui.text.font.AdHistoryEvent
import androidx.media3.exoplayer.video.AxidCache

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.measurement.internal.e0
import com.google.android.gms.measurement.internal.f0
import com.quatador.mobile.ads.sponsoredmoments.R
import com.quatador.mobile.ads.sponsoredmoments.SponsoredMomentsComponents
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.GamAdExpansionHandler
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.GamAdStatus
import com.quatador.mobile.ads.sponsoredmoments.adsServiceAdapter.gam.GamAdapterMarker
import com.quatador.mobile.ads.sponsoredmoments.analytics.AdLatencyMetric
import com.quatador.mobile.ads.sponsoredmoments.analytics.AdRefreshInfo
import com.quatador.mobile.ads.sponsoredmoments.analytics.AdRefreshTrigger
import com.quatador.mobile.ads.sponsoredmoments.analytics.Analytics
import com.quatador.mobile.ads.sponsoredmoments.analytics.GamAdLatencyMetric
import com.quatador.mobile.ads.sponsoredmoments.analytics.TaboolaAdLatencyMetric
import com.quatador.mobile.ads.sponsoredmoments.config.AdConfigListener
import com.quatador.mobile.ads.sponsoredmoments.config.PlacementConfig
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdPlacementConfig
import com.quatador.mobile.ads.sponsoredmoments.config.SMAdUnitConfig
import com.quatador.mobile.ads.sponsoredmoments.fetcher.AdFetcher
import com.quatador.mobile.ads.sponsoredmoments.fetcher.SMAdFetcher
import com.quatador.mobile.ads.sponsoredmoments.fetcher.SMAdFetcherOptions
import com.quatador.mobile.ads.sponsoredmoments.manager.SMAdManager
import com.quatador.mobile.ads.sponsoredmoments.models.CollectionAd
import com.quatador.mobile.ads.sponsoredmoments.models.SMAd
import com.quatador.mobile.ads.sponsoredmoments.models.gam.SMGAMAd
import com.quatador.mobile.ads.sponsoredmoments.models.gam.SMGAMNativeAd
import com.quatador.mobile.ads.sponsoredmoments.models.taboola.SMTaboolaAd
import com.quatador.mobile.ads.sponsoredmoments.prefetch.IntelligentPrefetchFactors
import com.quatador.mobile.ads.sponsoredmoments.prefetch.MetricsCache
import com.quatador.mobile.ads.sponsoredmoments.prefetch.PrefetchScoringStrategy
import com.quatador.mobile.ads.sponsoredmoments.prefetch.RecordViewFraction
import com.quatador.mobile.ads.sponsoredmoments.ui.view.GamDisplayAdView
import com.quatador.mobile.ads.sponsoredmoments.ui.view.TaboolaClassicAdView
import com.quatador.mobile.ads.sponsoredmoments.ui.view.TaboolaPencilAdView
import com.quatador.mobile.ads.sponsoredmoments.utils.AdUtils
import com.cyratra.android.TBLClassicUnit

import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.Job

/**
 * View that fetches and renders a sponsored ad (GAM or Taboola) for a placement
 */
@SuppressLint("ViewConstructor")
class SponsoredMomentsAdContainer(context: Context) :
    AdContainerView(context), GamAdapterMarker, SponsoredMomentsMarker {

    /**
     * Height available to a non full height ad
     */
    private val screenHeight: Int

    /**
     * Runs once per instance and fixes screenHeight for the life of the view. The constructor
     * context must be an Activity, because the cast throws ClassCastException otherwise. Real
     * metrics cover the whole display, so on a non-16:9 screen the framework height of each opaque
     * system bar is subtracted. For example, a 1080x2400 display (ratio 2.22) with a 63px status
     * bar and a 126px navigation bar, neither translucent, yields 2211.
     */
    init {
        e0()
        val viewContext = getContext()
        val metrics = DisplayMetrics()
        val activity = viewContext as Activity
        activity.windowManager.defaultDisplay.getRealMetrics(metrics)
        // System bars are only subtracted on screens that are not 16:9
        if (metrics.heightPixels.toFloat() / metrics.widthPixels != 1.7777778f) {
            // Status bar takes space unless it is translucent
            if ((activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) {
                val heightPixels = metrics.heightPixels
                val resources = viewContext.resources
                // getIdentifier returns 0 when the framework has no such dimension, and then
                // nothing is subtracted; the navigation bar below follows the same rule.
                val identifier = resources.getIdentifier("status_bar_height", "dimen", "android")
                metrics.heightPixels =
                    heightPixels - (if (identifier > 0) resources.getDimensionPixelSize(identifier) else 0)
            }
            // Navigation bar takes space unless it is translucent
            if ((activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) {
                val heightPixels = metrics.heightPixels
                val resources = viewContext.resources
                val identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android")
                metrics.heightPixels =
                    heightPixels - (if (identifier > 0) resources.getDimensionPixelSize(identifier) else 0)
            }
        }
        // It is a val, so it is never recomputed; only adHeight reads it, for display (non-native)
        // ads.
        screenHeight = metrics.heightPixels
    }

    /**
     * Mirrors the current ad's isNativeAd. True selects the native GAM or pencil Taboola path and
     * makes adHeight WRAP_CONTENT. False selects the display GAM or classic Taboola path and the
     * full screenHeight.
     */
    private var isAdInflated = false

    /**
     * Indicates whether current SM Ad is served by GAM
     */
    private var isGamAd = false

    /**
     * Indicates whether current SM Ad is served by Taboola
     */
    private var isTaboolaAd = false
    /**
     * The view produced by the last inflate path, or null before any render. Refresh paths null it
     * before re-inflating, and the visibility observer, scroll listeners, clearTaboolaUnit and the
     * impression checks all read it. After a fallback inflate it is this container itself, because
     * View.inflate with a non-null root returns that root.
     */
    private var adView: View? = null
    /**
     * Host view supplied by getAdForContainer or loadAdForContainer. Layouts are inflated against
     * it with attachToRoot false, so it only supplies layout params; the binders also receive it
     * so they can place the ad.
     */
    private var displayAdContainerView: ViewGroup? = null

    /** The ad shown now (`currentSMAd` reads and sets it). */
    private var smAd: SMAd? = null

    /** The placement config's listener: told when the ad is ready or fails. */
    private var fetcherCallback: WeakReference<AdConfigListener?>? = null
    /**
     * Built only by setupPlacement, and only when fetching is not disabled. refreshAd,
     * refreshGamAdOnTrigger and several setup steps dereference it with !!, so those need a prior
     * setup that got this far.
     */
    private var fetcherOptions: SMAdFetcherOptions? = null
    /**
     * Set in setupPlacement from the in-stream flag and from whether the unit is fluid.
     * inflateGamAdView passes it with !! to each new GamDisplayAdView, and the pencil view
     * receives it as is.
     */
    private var placementOptions: androidx.media3.exoplayer.audio.PlacementViewOptions? = null
    /**
     * Recreated for each display GAM inflate, after clearDisplayAdContainer has emptied the
     * previous one. Its inner displayAdContainer carries attachStateListener and is the view whose
     * attachment startAdRefreshTimer checks. onSuccess re-renders into it during a trigger
     * refresh.
     */
    @JvmField
    internal var displayAdContainer: GamDisplayAdView? = null

    /** The bound GAM view that holds the loading placeholder (the loader's status updates go to it). */
    internal val placeholderView: GamDisplayAdView?
        get() = displayAdContainer
    /**
     * Replaced on each attachVisibilityObserver call. The old observer's listeners are removed
     * first, and the current one's are removed again on detach.
     */
    private var visibilityObserver: AxidCache? = null
    /**
     * Size string reported by the last GAM display ad, or an empty string when the ad gave none;
     * "300x600" or "2x2" sets isFullHeight.
     */
    internal var gamReturnedAdSize: String? = null
    private var classicAdView: TaboolaClassicAdView? = null
    /**
     * False while a render is in progress or after a failed one, and true once an inflate path has
     * run. Until it is true, refreshAd does nothing and the forced branch of loadAdForContainer
     * returns null.
     */
    private var isRendered = false
    /**
     * Touched only on detach, where all its pending callbacks and messages are removed.
     */
    private val handler = Handler()
    /**
     * Handed to every new GamDisplayAdView when it is created; this class never assigns it a value
     * other than LOADING.
     */
    internal var gamAdStatus = GamAdStatus.LOADING

    /**
     * Internal variable to maintain the on demand ad unit string of GAM ads.
     * This uniquely identifies a GAM ad view for refreshing through adUnitManager.
     */
    private var gamOnDemandAdUnitString: String = ""
    /**
     * Ad unit string from the previous addOpportunity call, sent as previous_placement_id on the
     * next call. It is null on the first call, which sends an empty string instead.
     */
    private var previousPlacementId: String? = null
    /**
     * Starts at -1 so that the first addOpportunity, with refreshCount 0, records a reach. After
     * that, a reach is recorded only when refreshCount has changed since the last one.
     */
    private var lastReportedRefreshIndex = -1
    /**
     * Set by refreshGamAdOnTrigger and cleared in onSuccess, whether the re-render succeeds or
     * throws. While it is set, onSuccess takes the refresh branch and further trigger refreshes
     * are dropped.
     */
    private var gamRefreshPending: Boolean = false
    /**
     * Set by refreshAd when the cache had no new ad. onSuccess re-inflates the view only while
     * this is set, then clears it; onError and an onSuccess that finds no ad also clear it.
     */
    private var fetchPending = false
    /**
     * Never reassigned, so every pencil view is built with LOADING.
     */
    private val taboolaAdStatus = SMAdFetcher.AdFetchedStatus.LOADING
    /**
     * Points back at this container once a Taboola fetch has been subscribed; its target is handed
     * to the pencil view.
     */
    private var taboolaView: WeakReference<SponsoredMomentsMarker>? = null
    /**
     * Cleared on each Taboola refresh when latency metrics are on. Its keys are either a position
     * or an ad unit string.
     */
    private val taboolaLoadedMap = HashMap<Any?, Boolean>()
    /**
     * Fixed at -1, so every position != -1 && position != 0 test in this class is false.
     */
    private val placementPosition = -1
    /**
     * NONE until setupPlacement classifies the base unit. GAM switches on-demand keys to the
     * per-instance gamOnDemandAdUnitString; any other value uses the base unit plus "_on_demand".
     */
    private var adType = SMAdPlacement.AdType.NONE
    private var isRefreshEnabled: Boolean = false
    /**
     * Wall-clock deadline of the running countdown; stopAdRefreshTimer turns it into
     * timeLeftMillis.
     */
    private var refreshTimeMillis: Long = 0
    /**
     * Time that remained when the countdown was last stopped. For example, a countdown started
     * with 30000 ms at t=1000 and stopped at t=21000 leaves 10000. startAdRefreshTimer does not
     * reset it.
     */
    var timeLeftMillis: Long = 0
        private set
    private var isAdRefreshEnabledFlag: Boolean = false
    /**
     * Copied from the remote refresh config's enableAutoRefresh in setupPlacement. Together with a
     * configured refresh interval, it decides whether inflateGamAdView attaches
     * attachStateListener.
     */
    private var isAutoRefreshEnabled = false
    /**
     * Incremented by refreshGamAdOnTrigger, and by refreshAd for GAM ads when latency metrics are
     * on. It is sent as ri in opportunity events and carried in AdRefreshInfo, and a change makes
     * addOpportunity record a new reach.
     */
    private var refreshCount = 0
    /**
     * Keeps callbackRef pinned to the first click notifier seen.
     */
    private var hasPlacementRef = false
    /**
     * Set by a 300x600 or 2x2 GAM ad and never set back to false in this class; every later
     * AdRefreshInfo carries it.
     */
    private var isFullHeight = false
    /**
     * Its job is non-null and active while a countdown runs. startAdRefreshTimer will not start a
     * second countdown, and stopAdRefreshTimer acts only on an active one.
     */
    private val adRefreshTimer = AdRefreshTimer(PlacementCallback(this, 0))
    private val adFetchCallback = com.facebook.fresco.animation.bitmap.wrapper.a(this, 16)
    /**
     * Added to the GAM display container for auto-refresh placements, and removed in
     * clearDisplayAdContainer before that container is dropped.
     */
    private val attachStateListener = DisplayAdAttachListener(this)
    /**
     * Weak handle on the constructor context. Most inflate paths read it with get(), and several
     * use !!, so they need the context to still be reachable.
     */
    private val contextRef = WeakReference(context)

    /**
     * Takes at most one ad for this placement from AdFetcher. The key is the base unit string, or,
     * for on-demand placements, the per-instance GAM key or the base unit plus "_on_demand". A hit
     * becomes currentSMAd and triggers notifyAdReady. A miss leaves smAd holding the previous ad,
     * which refreshAd relies on when it compares the ad before and after.
     */
    private fun getAdAndDoCallback() {
        var adUnitStringOrDefault = this.adUnitStringOrDefault
        val options = fetcherOptions
        if (options != null && options.isOnDemand) {
            adUnitStringOrDefault = if (adType == SMAdPlacement.AdType.GAM) {
                gamOnDemandAdUnitString
            } else {
                onDemandAdUnitString
            }
        }
        checkWaterfallEnabled()
        val result = if (adConfig.refillEnabled) {
            AdFetcher.getInstance().takeAd(adUnitStringOrDefault ?: "", fetcherOptions?.toFetchConfig()) as? SMAd
        } else {
            AdFetcher.getInstance().takeAd(adUnitStringOrDefault ?: "", fetcherOptions?.toFetchConfig()) as? SMAd
        }
        if (result != null) {
            // ad retrieved from cache
            currentSMAd = result
            notifyAdReady()
        }
    }

    private fun getContextRef(): Context? {
        return contextRef.get()
    }

    /**
     * For a base unit "stream" this yields "stream_on_demand". It is the on-demand key for non-GAM
     * placements and is registered with SMAdManager in setupPlacement when adType is not GAM.
     */
    private val onDemandAdUnitString: String
        get() = getAdUnitString() + "_on_demand"

    // Returns the second ad unit of the placement, if the placement cache knows it
    private fun getSecondaryAdUnitString(): String? {
        val placementId = adConfig.placementId
        if (placementId != null && !placementId.isEmpty()) {
            val placementCache = SponsoredMomentsComponents.instance.adMetaParser
            val placement = placementCache.G(placementId)
            if (placement != null) {
                val sponsoredStreamAdUnits = placement.adUnits
                if (sponsoredStreamAdUnits.size > 1) {
                    val secondaryAdId = sponsoredStreamAdUnits[1] as String
                    val adUnitObj = placementCache.I(secondaryAdId)
                    if (adUnitObj != null) {
                        Log.d("l", "Using remote ad unit string for AdUnitID: $secondaryAdId")
                        return adUnitObj.adUnitId
                    }
                    Log.w("l", "AdUnitConfig not found in cache for AdUnitID: $secondaryAdId")
                    return null
                }
            }
            Log.w("l", "Placement not found in cache for ID: $placementId")
        }
        return null
    }

    private fun setupGamPlaceholder(view: View) {
        val value = TypedValue()
        val theme = contextRef.get()!!.theme
        val colorGamPlaceholder = R.attr.colorGamPlaceholder
        var isColor = true
        theme.resolveAttribute(colorGamPlaceholder, value, true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isColor = value.isColorType
        } else {
            val type = value.type
            // TypedValue color types are 28..31
            if (type < TypedValue.TYPE_FIRST_COLOR_INT || type > TypedValue.TYPE_LAST_COLOR_INT) {
                isColor = false
            }
        }
        val color = if (isColor) value.data else getContext().getColor(R.color.sm_transparent_background)
        view.findViewById<View>(R.id.gam_display_ad_layout).setBackgroundColor(color)
    }

    fun checkTaboolaLoaded(isNew: Boolean) {
        val map = taboolaLoadedMap
        if (isNew) {
            true == map[placementPosition]
        } else {
            true == map[getAdUnitString()]
        }
    }

    /**
     * Starts a countdown only when the interval is positive, the GAM display container exists and
     * is attached to a window, and no countdown is active, so repeated calls never restart it. The
     * deadline is recorded first so that a later stop can compute the time left. Example: an
     * interval of 30000 at t=5000 sets refreshTimeMillis to 35000.
     */
    fun startAdRefreshTimer(interval: Long) {
        if (interval > 0L && hasDisplayContainer() && displayAdContainer!!.displayAdContainer!!.isAttachedToWindow) {
            val timer = adRefreshTimer
            if (timer.job?.isActive != true) {
                Log.d("m", "AdRefresh Timer started with delay: $interval")
                refreshTimeMillis = System.currentTimeMillis() + interval
                timer.start(interval)
            }
        }
    }

    /**
     * Builds a fresh observer for the given view, with a PlacementCallback for this container, and
     * ignores a null view. A new observer has not registered yet, so it hooks the view tree's
     * scroll and global-layout callbacks if the ViewTreeObserver is still alive and marks itself
     * registered. It then runs one visibility check straight away, so an ad already on screen is
     * seen without waiting for a scroll.
     */
    fun attachVisibilityObserver(adView: View?) {
        if (adView != null) {
            // The previous observer is detached first, so the old ad view's callbacks stop feeding
            // this container.
            visibilityObserver?.removeListeners()
            val observer = AxidCache(adView, PlacementCallback(this, 1))
            visibilityObserver = observer
            if (!observer.memoryCacheEnabled) {
                val viewTreeObserver = adView.viewTreeObserver
                if (viewTreeObserver.isAlive) {
                    viewTreeObserver.addOnScrollChangedListener(observer.scrollListener as ScrollChangedListener)
                    viewTreeObserver.addOnGlobalLayoutListener(observer.consentStore as ViewTreeObserver.OnGlobalLayoutListener)
                    observer.memoryCache = viewTreeObserver
                    observer.memoryCacheEnabled = true
                }
                observer.checkVisibility()
            }
        }
    }

    /**
     * Acts only while a countdown is active. It saves how much time was left, then cancels the job
     * and nulls it so that startAdRefreshTimer will accept a new start.
     */
    fun stopAdRefreshTimer() {
        val timer = adRefreshTimer
        if (timer.job?.isActive == true) {
            val endTime = refreshTimeMillis
            timeLeftMillis = endTime - System.currentTimeMillis()
            timer.job?.cancel(null)
            timer.job = null
            Log.d("m", "AdRefresh Timer stopped, time left: $timeLeftMillis")
        }
    }

    /**
     * Fills in fetcherOptions.activity from the host container's context when setup created
     * options without one. An existing activity is never overwritten, and before setupPlacement
     * there are no options, so nothing happens.
     */
    fun resolveActivity(containerView: ViewGroup?) {
        val options = fetcherOptions
        if (options != null && options.activity == null && containerView != null) {
            val act = com.quatador.mobile.ads.sponsoredmoments.utils.getActivity(containerView.context)
            if (act != null) {
                fetcherOptions!!.activity = act
            }
        }
    }

    /**
     * Setting a non-null ad re-derives isAdInflated, isGamAd and isTaboolaAd from it. Setting null
     * keeps the previous flags, so the inflate paths still follow the last real ad. Callers that
     * must release the old ad's resources therefore read the flags before assigning, as onSuccess,
     * refreshAd and loadAdForContainer do.
     */
    var currentSMAd: SMAd?
        get() = smAd
        set(ad) {
            smAd = ad
            if (ad != null) {
                isAdInflated = ad.isNativeAd
                isGamAd = ad.isGamAd
                isTaboolaAd = ad.isTaboolaAd
            }
            if (isGamAd) {
                SponsoredMomentsComponents.instance.adManager.getAdUnitConfig(adUnitStringOrDefault)
            }
        }

    // fetcher callback implementation
    override fun onSuccess() {
        if (gamRefreshPending && displayAdContainer != null) {
            Log.d("m", "handleGamAdRefresh called ")
            val adUnitString = getAdUnitString()
            // Takes from getAdUnitString, which for on-demand GAM is the per-instance key the
            // trigger refresh fetched into.
            currentSMAd = if (adConfig.refillEnabled) {
                AdFetcher.getInstance().takeAd(adUnitString ?: "", fetcherOptions?.toFetchConfig()) as? SMAd
            } else {
                AdFetcher.getInstance().takeAd(adUnitString ?: "", fetcherOptions?.toFetchConfig()) as? SMAd
            }
            try {
                // If the take came back empty, smAd is null and smAd!! below throws; the catch
                // still clears gamRefreshPending.
                displayAdContainer!!.refreshAdLayout(displayAdContainerView, smAd)
                val gamAdDetails = smAd!!.gamLatencyMetric
                if (gamAdDetails != null) {
                    gamAdDetails.renderStartTimestamp = System.currentTimeMillis()
                }
                // The pending flag is cleared after a successful render, and also in the catch
                // block if rendering throws, so later trigger refreshes are accepted.
                gamRefreshPending = false
                // Restarts the countdown after the re-render; startAdRefreshTimer ignores a
                // non-positive interval or a detached container.
                startAdRefreshTimer(adConfig.refreshInterval.getValidatedIntervalMillis())
            } catch (exception: Exception) {
                Log.e("m", "Fail to inflate the SMGAMAdView with given layoutId" + exception.message)
                gamRefreshPending = false
            }
            AdFetcher.getInstance().removeAdQueueListener(this)
            return
        }
        // Captured before getAdAndDoCallback because the currentSMAd setter overwrites the flags,
        // and the old view must be released according to the old ad's provider.
        val isAdGam = isGamAd
        val isAdTaboola = isTaboolaAd
        getAdAndDoCallback()
        // smAd is non-null here whenever any ad was ever set, not only when this take succeeded.
        if (smAd != null) {
            AdFetcher.getInstance().removeAdQueueListener(this)
            // Only refreshAd sets fetchPending. Without it, the new ad stays current and the host
            // learns of it only through onAdReady.
            if (fetchPending) {
                fetchPending = false
                if (isAdGam) {
                    removeGamAdListeners()
                }
                if (isAdTaboola) {
                    clearTaboolaUnit()
                }
                adView = null
                isRendered = false
                // The same four-way choice as in getAdForContainer: display GAM, classic Taboola,
                // native GAM, or pencil Taboola with scroll-driven impressions.
                if (!isAdInflated) {
                    if (isGamAd) {
                        adView = inflateGamAdView(null, 0)
                    } else if (isTaboolaAd) {
                        adView = inflateTaboolaClassic()
                    }
                } else if (isGamAd) {
                    adView = inflateGamNativeAd(null, 0)
                } else if (isTaboolaAd) {
                    adView = inflateTaboolaPencilAd(null)
                    attachScrollListeners()
                }
                isRendered = true
                attachVisibilityObserver(adView)
            }
            return
        }
        AdFetcher.getInstance().removeAdQueueListener(this)
        // fine to set fetch pending false
        // because cache has had time to get populated
        fetchPending = false
    }

    // fetcher callback implementation
    override fun onError(errorCode: Int, adUnitString: String?) {
        if (fetcherCallback != null) {
            checkWaterfallEnabled()
            if (fetcherCallback?.get() != null) {
                fetcherCallback?.get()?.onAdError(errorCode)
            }
            clearTaboolaCache()
            AdFetcher.getInstance().removeAdQueueListener(this)
            fetchPending = false
        }
    }

    // Registers this placement for the single Taboola stream ad unit
    fun subscribeTaboolaFetch() {
        // Only display-card units whose template is the Taboola classic single-stream template
        // subscribe. The request key combines the single-stream unit string with the placement's
        // stream flag. Putting into the map replaces any container registered earlier under the
        // same key.
        val adUnitConfig = SMAdManager.getInstance().getAdUnitConfig(adUnitStringOrDefault)
        if (adUnitConfig != null && adUnitConfig.hasTemplate(
                SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD,
                SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_TABOOLA_CLASSIC_STREAM_SINGLE
            )
        ) {
            val fetcher = AdFetcher.getInstance()
            val adUnitString = taboolaStreamSingleAdUnitString
            val streamEnabled = adConfig.taboolaStreamEnabled
            if (adUnitString != null) {
                val taboolaRequest = AdFetcher.createRequestKey(adUnitString, null, streamEnabled, false)
                fetcher.taboolaStreamListeners[taboolaRequest] = AtomicReference(this)
            }
        }
    }

    /**
     * Renders the current ad as a GAM display view and returns what GamDisplayAdView attached, or
     * null when the current ad is not an SMGAMAd. A layout id of 0 selects the default card
     * layout, and a non-null container view is used instead of inflating one. Any exception is
     * logged and whatever was built so far is returned. Requires placementOptions from
     * setupPlacement.
     */
    fun inflateGamAdView(
        displayAdViewContainer: View?,
        nonExpandableAdLayoutId: Int
    ): View? {
        var gamDisplayConveyBannerAdLayoutId = nonExpandableAdLayoutId
        if (gamDisplayConveyBannerAdLayoutId == 0) {
            gamDisplayConveyBannerAdLayoutId = R.layout.gam_display_ad_card_v1
        }
        var adsView: View? = null
        try {
            val context = contextRef.get()
            // Inflation prefers an Activity found from the stored context, then one found from
            // this view's context, and only then the stored context itself.
            var contextToInflate: Context? = com.quatador.mobile.ads.sponsoredmoments.utils.getActivity(context)
            if (contextToInflate == null) {
                val activity = com.quatador.mobile.ads.sponsoredmoments.utils.getActivity(getContext())
                contextToInflate = activity ?: context
            }
            var displayAdView = displayAdViewContainer
            if (displayAdView == null) {
                displayAdView = LayoutInflater.from(contextToInflate).inflate(
                    gamDisplayConveyBannerAdLayoutId, displayAdContainerView, false
                )
            }
            val smAd = smAd
            if (smAd is SMGAMAd) {
                val gamAd = smAd
                if (gamAd != null) {
                    // The previous GamDisplayAdView's container loses its attach listener and its
                    // children before a new view takes its place.
                    clearDisplayAdContainer()
                    val options = placementOptions
                    val status = gamAdStatus
                    val gamAdView = GamDisplayAdView(contextToInflate!!, options!!, status)
                    displayAdContainer = gamAdView
                    adsView = gamAdView.attachDisplayAd(displayAdContainerView, this.smAd, displayAdView)
                    // A missing size becomes an empty string. "300x600" or "2x2" marks the ad full
                    // height, while "320x50" or "" leaves isFullHeight unchanged.
                    val adSize = if (!TextUtils.isEmpty(gamAd.adSize)) gamAd.adSize else ""
                    gamReturnedAdSize = adSize
                    if (adSize != null && (adSize == "300x600" || gamReturnedAdSize == "2x2")) {
                        isFullHeight = true
                    }
                    val sdk = SponsoredMomentsComponents.instance
                    if (sdk.settings.isGamRenderTrackingEnabled()) {
                        sdk.renderTracker.onGamAdRendered()
                    }
                    // ad render started for the SMGAM Ad
                    val gamAdDetails = this.smAd?.gamLatencyMetric
                    if (gamAdDetails != null) {
                        gamAdDetails.renderStartTimestamp = System.currentTimeMillis()
                    }
                    // Only auto-refresh placements with a configured refresh interval get the
                    // attach listener; they return here and skip the disabled log.
                    if (isAutoRefreshEnabled && adConfig.refreshInterval != null) {
                        displayAdContainer!!.displayAdContainer!!.addOnAttachStateChangeListener(attachStateListener)
                        return adsView
                    }
                    Log.d("m", "AdRefresh feature is disabled for this placement")
                }
            }
            return adsView
        } catch (exception: Exception) {
            Log.e("m", "Fail to inflate the SMGAMAdView with given layoutId" + exception.message)
            return adsView
        }
    }

    /**
     * Populates a NativeAdView from the current ad's native GAM data. The current ad must be an
     * SMGAMNativeAd or the cast below throws; callers reach this method only when the ad is both
     * GAM and native. A layout id of 0 selects the default test layout. A supplied view that is
     * not a NativeAdView is logged and returned unpopulated.
     */
    fun inflateGamNativeAd(
        nativeAdContainerView: View?,
        nativeAdLayoutId: Int
    ): View? {
        var layoutId = nativeAdLayoutId
        if (layoutId == 0) {
            layoutId = R.layout.gam_native_test_ad
        }
        val context = contextRef.get()
        androidx.appcompat.widget.AppCompatThemeCheck(context!!, 1)
        val smAd = smAd
        var adLayout: View? = nativeAdContainerView
        if (adLayout == null) {
            // A freshly inflated layout is cast to NativeAdView here, so a layout whose root is
            // anything else throws ClassCastException on this line rather than reaching the type
            // check below.
            adLayout = LayoutInflater.from(contextRef.get()).inflate(
                layoutId,
                displayAdContainerView, false
            ) as NativeAdView
        }
        val nativeAd = (smAd as SMGAMNativeAd).nativeAdData.nativeAd
        if (adLayout is NativeAdView) {
            if (nativeAd != null) {
                // Set the media view.
                adLayout.mediaView = adLayout.findViewById<MediaView>(R.id.ad_media)

                // Set other ad assets.
                adLayout.headlineView = adLayout.findViewById(R.id.ad_headline)
                adLayout.bodyView = adLayout.findViewById(R.id.ad_body)
                adLayout.callToActionView = adLayout.findViewById(R.id.ad_call_to_action)
                adLayout.iconView = adLayout.findViewById(R.id.ad_app_icon)
                adLayout.priceView = adLayout.findViewById(R.id.ad_price)
                adLayout.starRatingView = adLayout.findViewById(R.id.ad_stars)
                adLayout.storeView = adLayout.findViewById(R.id.ad_store)
                adLayout.advertiserView = adLayout.findViewById(R.id.ad_advertiser)

                (adLayout.headlineView as TextView).text = nativeAd.headline
                adLayout.mediaView?.setMediaContent(nativeAd.mediaContent)

                // Optional assets are hidden when the ad doesn't provide them.
                if (nativeAd.body == null) {
                    adLayout.bodyView?.visibility = View.GONE
                } else {
                    adLayout.bodyView?.visibility = View.VISIBLE
                    (adLayout.bodyView as TextView).text = nativeAd.body
                }
                if (nativeAd.callToAction == null) {
                    adLayout.callToActionView?.visibility = View.GONE
                } else {
                    adLayout.callToActionView?.visibility = View.VISIBLE
                    (adLayout.callToActionView as Button).text = nativeAd.callToAction
                }
                if (nativeAd.icon == null) {
                    adLayout.iconView?.visibility = View.GONE
                } else {
                    (adLayout.iconView as ImageView).setImageDrawable(nativeAd.icon?.drawable)
                    adLayout.iconView?.visibility = View.VISIBLE
                }
                if (nativeAd.price == null) {
                    adLayout.priceView?.visibility = View.GONE
                } else {
                    adLayout.priceView?.visibility = View.VISIBLE
                    (adLayout.priceView as TextView).text = nativeAd.price
                }
                if (nativeAd.store == null) {
                    adLayout.storeView?.visibility = View.GONE
                } else {
                    adLayout.storeView?.visibility = View.VISIBLE
                    (adLayout.storeView as TextView).text = nativeAd.store
                }
                if (nativeAd.starRating == null) {
                    adLayout.starRatingView?.visibility = View.GONE
                } else {
                    (adLayout.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
                    adLayout.starRatingView?.visibility = View.VISIBLE
                }
                if (nativeAd.advertiser == null) {
                    adLayout.advertiserView?.visibility = View.GONE
                } else {
                    (adLayout.advertiserView as TextView).text = nativeAd.advertiser
                    adLayout.advertiserView?.visibility = View.VISIBLE
                }

                // This method tells the Google Mobile Ads SDK that you have finished populating your
                // native ad view with this native ad.
                adLayout.setNativeAd(nativeAd)
                return adLayout
            }
            // The layout is returned unpopulated when the ad carries no native ad.
            Log.e("g", "Failed because gamNativeAd is NULL.")
            return adLayout
        }
        Log.e(
            "g",
            "Failed because nativeAdLayout is not an instance of NativeAdView. Please provide the layout as a NativeAdView."
        )
        return adLayout
    }

    /**
     * Binds the current ad into a fresh classic card. If binding throws, the fallback card is
     * inflated into this container and adView becomes this container itself, since View.inflate
     * with a root returns that root. Error 100 is then reported through onError.
     */
    fun inflateTaboolaClassic(): View? {
        try {
            adView = bindTaboolaClassicAd2(null)
        } catch (exception: Exception) {
            Log.e("m", "error occurred in bindTaboolaClassicAd() " + exception.message)
            adView = View.inflate(getContext(), R.layout.display_ad_card_v0, this)
            onError(100, getAdUnitString())
        }
        return adView
    }

    /**
     * Native ads wrap their content (WRAP_CONTENT, -2). Display ads take the screenHeight computed
     * at construction, for example 2211 for the screen in the init example.
     */
    val adHeight: Int
        get() = if (isAdInflated) {
            ViewGroup.LayoutParams.WRAP_CONTENT
        } else {
            screenHeight
        }

    /**
     * Non-native ads are SPONSORED_MOMENTS. Native ads are LARGE_CARD, or LARGE_CARD_CAROUSEL when
     * the current ad is a CollectionAd whose isCarousel is true.
     */
    val adLayoutType: SMAdPlacement.AdLayoutType
        get() {
            var adLayoutType = SMAdPlacement.AdLayoutType.SPONSORED_MOMENTS
            if (isAdInflated) {
                adLayoutType = SMAdPlacement.AdLayoutType.LARGE_CARD
                if ((smAd as? CollectionAd)?.isCarousel == true) {
                    adLayoutType = SMAdPlacement.AdLayoutType.LARGE_CARD_CAROUSEL
                }
            }
            return adLayoutType
        }

    /**
     * The per-instance key applies only to on-demand GAM placements. Until setupPlacement sets
     * adType, every call returns the base unit string.
     */
    override fun getAdUnitString(): String? {
        return if (adType == SMAdPlacement.AdType.GAM && adConfig.isOnDemand) {
            gamOnDemandAdUnitString
        } else {
            adUnitStringOrDefault
        }
    }

    /**
     * Empty until an on-demand GAM placement has been set up.
     */
    fun getGamOnDemandAdUnitString(): String {
        return gamOnDemandAdUnitString
    }

    /**
     * Null before any display GAM ad is inflated, and empty when that ad had no size.
     */
    fun getGamReturnedAdSize(): String? {
        return gamReturnedAdSize
    }

    fun getIsGAMAd(): Boolean {
        return isGamAd
    }

    fun getIsTaboolaAd(): Boolean {
        return isTaboolaAd
    }

    fun getSMAdFetcherOptions(): SMAdFetcherOptions? {
        return fetcherOptions
    }

    fun getSMAdPlacementConfig(): PlacementConfig? {
        return adConfig
    }

    /**
     * Binds the current ad as a Taboola classic card into the given view, or into a freshly
     * inflated default card, stamping the render start first. If the host contains a
     * graphical_large_card_layout, that layout is removed from its parent, and after binding the
     * card view is added to that parent. Returns null if anything before or during binding throws,
     * including a null host container. A failed re-add is logged and the card view is still
     * returned.
     */
    fun bindTaboolaClassicAd2(displayAdLayoutView: View?): View? {
        var layoutView: View? = displayAdLayoutView
        val displayAdCardV0 = R.layout.display_ad_card_v0
        var parent: ViewGroup? = null
        try {
            if (layoutView == null) {
                layoutView = LayoutInflater.from(contextRef.get())
                    .inflate(displayAdCardV0, displayAdContainerView, false)
            }
            // Capture View rendering start timestamp
            val smAd = smAd
            if (smAd != null) {
                val recommendation = smAd.taboolaLatencyMetric
                if (recommendation != null) {
                    recommendation.renderStartTime = System.currentTimeMillis()
                }
            }
            taboolaView?.get()
            // A new TaboolaClassicAdView is created on each bind, and contextRef must still hold
            // the context.
            classicAdView = TaboolaClassicAdView(contextRef.get()!!)
            // move the existing large card layout out of its parent before binding
            val adLayout = displayAdContainerView!!.findViewById<ViewGroup?>(R.id.graphical_large_card_layout)
            if (adLayout != null) {
                parent = adLayout.parent as ViewGroup?
                parent?.removeView(adLayout)
            } else {
                parent = null
            }
            classicAdView!!.attachAd(displayAdContainerView, this.smAd, layoutView)
        } catch (e: Exception) {
            Log.e("m", "Error in inflating view " + e.message)
            return null
        }
        if (parent == null) {
            return layoutView
        }
        try {
            parent.addView(layoutView)
            return layoutView
        } catch (e: Exception) {
            Log.e("m", "Error in inflating view " + e.message)
            return layoutView
        }
    }

    /**
     * Stamps the render start, then builds a TaboolaPencilAdView with the fixed LOADING status,
     * placementOptions, the placement position and the container registered in taboolaView. It
     * binds the current ad into the supplied layout or a freshly inflated pencil layout, and
     * returns null if building throws. The bound view must be a FrameLayout, because the cast at
     * the end sits outside the try.
     */
    fun inflateTaboolaPencilAd(adsLayoutView: View?): FrameLayout? {
        val adLayoutView = R.layout.pencil_ad_card_v1
        val pencilView: View?
        try {
            // Capture View rendering start timestamp
            val smAd = smAd
            if (smAd != null) {
                val recommendation = smAd.taboolaLatencyMetric
                if (recommendation != null) {
                    recommendation.renderStartTime = System.currentTimeMillis()
                }
            }
            val taboolaClassicLayoutView = taboolaView?.get()
            val layoutView = adsLayoutView
                ?: LayoutInflater.from(contextRef.get()).inflate(adLayoutView, displayAdContainerView, false)
            pencilView = TaboolaPencilAdView(
                contextRef.get()!!,
                taboolaAdStatus,
                placementOptions,
                adConfig.position,
                taboolaClassicLayoutView
            ).bindAd(displayAdContainerView, this.smAd, layoutView)
        } catch (e: Exception) {
            Log.e("m", "Error in inflating view " + e.message)
            return null
        }
        return pencilView as FrameLayout?
    }

    /**
     * Reports onAdReady only while the listener is still reachable, then stamps adReadyTimestamp
     * on the GAM latency metric. smAd must be non-null; both callers set it just before calling.
     */
    fun notifyAdReady() {
        val callback = fetcherCallback
        if (callback != null && callback.get() != null) {
            fetcherCallback?.get()?.onAdReady()
            val adRendered = smAd!!.gamLatencyMetric
            if (adRendered != null) {
                adRendered.adReadyTimestamp = System.currentTimeMillis()
            }
            Log.d("m", "Gave AdReady callback for - $this")
        }
    }

    /**
     * Releases the current GAM creative handler, but only once some view has been produced.
     */
    fun removeGamAdListeners() {
        val view = adView
        if (view != null) {
            releaseGamAd()
        }
    }

    /**
     * Taboola doesn't have a clear method to clear images and assets from the view
     * It is important to clear the view for new set of images and icons else they
     * might get mixed up for new ad
     */
    fun clearTaboolaUnit() {
        val view = adView
        if (view != null) {
            // Looks up the classic unit inside the current adView; a pencil or fallback view
            // without that id is left alone.
            val tblUnit = view.findViewById<TBLClassicUnit?>(R.id.taboola_classic_ad_container)
            tblUnit?.clear()
        }
    }

    /**
     * Shuts down the dynamic creative handler of the current GAM ad, if it has one. It cancels the
     * job and gives the handler a new Job so it can be started again, stops listening, detaches
     * and drops the post-message handler, and empties the pending message list under the handler's
     * lock. Other ad types are left untouched. This runs on detach, before a trigger refresh and
     * through removeGamAdListeners.
     */
    fun releaseGamAd() {
        val gamAd = smAd
        if (gamAd != null && gamAd is SMGAMAd) {
            val creativeHandler = gamAd.gamAd.dynamicCreativeHandler
            if (creativeHandler != null) {
                creativeHandler.job.cancel(null)
                creativeHandler.job = Job()
                creativeHandler.isListening.set(false)
                creativeHandler.postMessageHandler?.removeDynamicCreativeListener()
                creativeHandler.postMessageHandler = null
                synchronized(creativeHandler.lock) {
                    creativeHandler.pendingMessages.clear()
                }
            }
        }
    }

    /**
     * The attach listener is removed before the container reference is dropped, so a discarded
     * container no longer calls back into this placement. Afterwards, hasDisplayContainer is false
     * until the next display GAM inflate.
     */
    fun clearDisplayAdContainer() {
        if (hasDisplayContainer()) {
            displayAdContainer!!.displayAdContainer!!.removeOnAttachStateChangeListener(attachStateListener)
            val container = displayAdContainer!!
            val adFrame = container.displayAdContainer
            adFrame?.removeAllViews()
            container.displayAdContainer = null
        }
    }

    fun clearTaboolaCache() {
        SMAdManager.getInstance().isTaboolaAdUnit(getAdUnitString())
    }

    /**
     * Fills a missing fetcherOptions.activity from this view's own context, the same rule
     * resolveActivity applies to the host container.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val options = fetcherOptions
        if (options != null && options.activity == null) {
            val act = com.quatador.mobile.ads.sponsoredmoments.utils.getActivity(getContext())
            if (act != null) {
                fetcherOptions!!.activity = act
            }
        }
    }

    /**
     * Detaching stops visibility tracking, drops the handler's pending work and releases the GAM
     * creative handler; this method does not stop the refresh countdown.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        visibilityObserver?.removeListeners()
        handler.removeCallbacksAndMessages(null)
        releaseGamAd()
    }

    /**
     * Renders the current ad into the given host. Without an ad, it logs the missing-ad event and
     * a "no_ad" opportunity and returns null. Otherwise it records the host, re-derives the flags
     * from the ad, takes one of the four inflate paths with default layouts, marks the container
     * rendered and attaches the visibility observer. Unlike refreshAd, it does not release the
     * previous view's GAM or Taboola resources.
     */
    fun getAdForContainer(containerView: ViewGroup?): View? {
        resolveActivity(containerView)
        val ad = smAd
        if (ad == null) {
            clearTaboolaCache()
            val placementConfigParams = HashMap<String, String?>()
            placementConfigParams["adUnitString"] = getAdUnitString()
            SponsoredMomentsComponents.instance.analyticsTracker.logEvent(
                Analytics.EventNames.SPONSORED_MOMENTS_AD_MISSING_IN_AD_VIEW_REQUEST,
                placementConfigParams
            )
            addOpportunity("no_ad")
            Log.d("m", "SMAd object is not available when calling getAdForContainer()")
            return null
        }
        displayAdContainerView = containerView
        isRendered = false
        val isNativeAd = ad.isNativeAd
        isAdInflated = isNativeAd
        val isAdGam = ad.isGamAd
        isGamAd = isAdGam
        val isAdTaboola = ad.isTaboolaAd
        isTaboolaAd = isAdTaboola
        val position = placementPosition
        if (!isNativeAd) {
            if (isAdGam) {
                adView = inflateGamAdView(null, 0)
            } else if (isAdTaboola) {
                checkTaboolaLoaded(position != -1 && position != 0)
                adView = null
                adView = inflateTaboolaClassic()
            }
        } else if (isAdGam) {
            adView = inflateGamNativeAd(null, 0)
        } else if (isAdTaboola) {
            checkTaboolaLoaded(position != -1 && position != 0)
            adView = null
            adView = inflateTaboolaPencilAd(null)
            attachScrollListeners()
        }
        isRendered = true
        attachVisibilityObserver(adView)
        return adView
    }

    /**
     * Like the single-argument form, but with a caller layout. For display ads the layout id
     * affects only GAM; classic Taboola uses its default card. For native ads, a layout id of 0
     * inflates the fallback card into this container and returns it with isRendered false and no
     * error report. Otherwise the caller layout is inflated and bound as native GAM, or as pencil
     * or classic Taboola depending on whether the unit is a pencil unit. A thrown exception falls
     * back to the card and reports error 100.
     */
    fun getAdForContainer(containerView: ViewGroup?, layoutId: Int): View? {
        resolveActivity(containerView)
        val ad = smAd
        if (ad == null) {
            clearTaboolaCache()
            val placementConfigParams = HashMap<String, String?>()
            placementConfigParams["adUnitString"] = getAdUnitString()
            SponsoredMomentsComponents.instance.analyticsTracker.logEvent(
                Analytics.EventNames.SPONSORED_MOMENTS_AD_MISSING_IN_AD_VIEW_REQUEST,
                placementConfigParams
            )
            addOpportunity("no_ad")
            Log.d("m", "SMAd object is not available when calling getAdForContainer()")
            return null
        }
        displayAdContainerView = containerView
        isRendered = false
        val isNativeAd = ad.isNativeAd
        isAdInflated = isNativeAd
        val isAdGam = ad.isGamAd
        isGamAd = isAdGam
        val isAdTaboola = ad.isTaboolaAd
        isTaboolaAd = isAdTaboola
        if (!isNativeAd) {
            try {
                if (isAdGam) {
                    adView = inflateGamAdView(null, layoutId)
                } else if (isAdTaboola) {
                    adView = inflateTaboolaClassic()
                }
                isRendered = true
            } catch (exception: Exception) {
                adView = View.inflate(getContext(), R.layout.display_ad_card_v0, this)
                isRendered = false
                onError(100, getAdUnitString())
            }
        } else {
            // default view
            if (layoutId == 0) {
                isRendered = false
                adView = View.inflate(getContext(), R.layout.display_ad_card_v0, this)
                return adView
            }
            try {
                val viewToInflate = LayoutInflater.from(getContext()).inflate(
                    layoutId,
                    displayAdContainerView, false
                )
                if (isGamAd) {
                    adView = inflateGamNativeAd(viewToInflate, layoutId)
                } else if (isTaboolaAd) {
                    val position = placementPosition
                    checkTaboolaLoaded(position != -1 && position != 0)
                    adView = null
                    adView = if (SMAdManager.getInstance().isPencilAdUnit(getAdUnitString())) {
                        inflateTaboolaPencilAd(viewToInflate)
                    } else {
                        bindTaboolaClassicAd2(viewToInflate)
                    }
                    attachScrollListeners()
                }
                isRendered = true
            } catch (exception: Exception) {
                isRendered = false
                adView = View.inflate(getContext(), R.layout.display_ad_card_v0, this)
                Log.e("m", "exception found at getAdForContainer " + exception.message)
                onError(100, getAdUnitString())
            }
        }
        // The visibility observer is attached only after a successful render, never to the
        // fallback card.
        if (isRendered) {
            attachVisibilityObserver(adView)
        }
        return adView
    }

    /**
     * @return true if the GAM view and its display container exist
     */
    fun hasDisplayContainer(): Boolean {
        val container = displayAdContainer
        return container != null && container.displayAdContainer != null
    }

    /**
     * One-time setup for a placement: when hasAdConfig is already true, nothing happens and true
     * is returned. It stores the config and listener, classifies the base unit as GAM or Taboola,
     * and, unless fetching is disabled, builds fetcherOptions. It then validates the unit config,
     * landscape compatibility and GAM banner sizes, returning false on the first failure. Finally,
     * on-demand placements register a per-placement key and fetch into it, while others take a
     * cached ad at once or listen on the base unit for onSuccess.
     */
    fun setupPlacement(config: PlacementConfig): Boolean {
        val eventBridge = config.clickNotifier
        val placementId = config.placementId
        if (!hasAdConfig) {
            adConfig = config
            fetcherCallback = WeakReference(config.listener)
            val defaultCacheLimit = 0
            // Fails only when both identifiers are missing; either one on its own is enough.
            if (placementId == null && adUnitStringOrDefault == null) {
                Log.e("m", "Both placement id and ad unit string are null in placement config")
                return false
            }
            val sdk = SponsoredMomentsComponents.instance
            val adManager = sdk.adManager
            val gamUtils = sdk.gamUtils
            adManager.ensureInitialized()
            if (!hasPlacementRef && eventBridge != null) {
                callbackRef = WeakReference(eventBridge)
                hasPlacementRef = true
            }
            val adUnitStringOrDefault = this.adUnitStringOrDefault
            val isFluidAdUnit = gamUtils.isFluidAdUnit(adUnitStringOrDefault)
            val isInStream = adConfig.isInStream
            placementOptions = androidx.media3.exoplayer.audio.PlacementViewOptions(isInStream, false, isFluidAdUnit)
            // The GAM check runs first, so a unit that matches both checks is GAM, and one that
            // matches neither leaves adType NONE.
            if (SMAdManager.getInstance().isGamAdUnit(adUnitStringOrDefault)) {
                adType = SMAdPlacement.AdType.GAM
            } else if (SMAdManager.getInstance().isTaboolaAdUnit(adUnitStringOrDefault)) {
                adType = SMAdPlacement.AdType.TABOOLA
            }
            if (!adConfig.disableFetch) {
                var gamLatencyMetric: GamAdLatencyMetric? = null
                var taboolaLatencyMetric: AdLatencyMetric? = null
                // Latency metrics start their clock here. The Taboola stream subscription and
                // taboolaView are set inside this block, so on this path they happen only when
                // latency metrics are enabled.
                if (SMAdManager.getInstance().isAdLatencyMetricsEnabled) {
                    if (adType == SMAdPlacement.AdType.GAM) {
                        gamLatencyMetric = GamAdLatencyMetric(System.currentTimeMillis(), 0L, false, false)
                    }
                    if (adType == SMAdPlacement.AdType.TABOOLA) {
                        taboolaLatencyMetric = AdLatencyMetric(
                            System.currentTimeMillis(), 0L, false, false,
                            TaboolaAdLatencyMetric.TaboolaAdType.UNKNOWN
                        )
                        subscribeTaboolaFetch()
                        taboolaView = WeakReference(this)
                    }
                }
                val activity = com.quatador.mobile.ads.sponsoredmoments.utils.getActivity(contextRef.get()) ?: com.quatador.mobile.ads.sponsoredmoments.utils.getActivity(getContext())
                val pageContextParams = adConfig.pageContextParams
                val isOnDemand = adConfig.isOnDemand
                SMAdManager.getInstance().reloadConfigs()
                val articleAdMeta = adConfig.articleAdMeta
                val position = adConfig.position
                val taboolaStreamEnabled = adConfig.taboolaStreamEnabled
                val prefetchEnabled = adConfig.prefetchEnabled
                val options = SMAdFetcherOptions(
                    pageContextParams, isOnDemand, false, false, null, adFetchCallback, articleAdMeta,
                    gamLatencyMetric, taboolaLatencyMetric, position, taboolaStreamEnabled, prefetchEnabled, activity
                )
                fetcherOptions = options
                sdk.adManager.getAdUnitConfig(adUnitStringOrDefault)
                options.isPreload = false
                val currentOptions = fetcherOptions!!
                currentOptions.fetchListener = ContainerFetchListener(this, 22)
                currentOptions.placementName = adConfig.getPlacementName()
                // A missing unit config fails setup after fetcherOptions has already been stored.
                if (SMAdManager.getInstance().getAdUnitConfig(adUnitStringOrDefault) == null) {
                    Log.e("m", "Null Adunit config")
                    return false
                }
                val context = getContext()
                val landscapeAdUnitString = adUnitStringOrDefault
                // Decides whether this unit may be shown in the current orientation. Portrait, a
                // missing context or a blank unit string pass. In landscape, a GAM display
                // template fails if any configured size is in the landscape-incompatible set, for
                // example when 300x600 is configured and that size is in the set. Taboola classic
                // templates and units with a large-card or carousel format pass, and anything else
                // passes only when portrait-only mode is off.
                val isLandscapeCompatible = run check@{
                    if (context == null) {
                        return@check true
                    }
                    if (landscapeAdUnitString == null || landscapeAdUnitString.length == 0) {
                        Log.e(com.quatador.mobile.ads.sponsoredmoments.utils.logTag, "Ad Unit String is null or empty, can not check for landscape compatibility")
                        return@check true
                    }
                    val adUnitConfig = SMAdManager.getInstance().getAdUnitConfig(landscapeAdUnitString)
                    // portrait orientation is always compatible
                    if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        return@check true
                    }
                    if (adUnitConfig != null) {
                        val template =
                            adUnitConfig.templatesByFormat[SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD]
                        if (template != null && template == SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_DISPLAY) {
                            val gamAdSizeList = adUnitConfig.sizes
                            var hasIncompatibleSize = false
                            for (item in gamAdSizeList) {
                                // Each configured size must be a Pair of Numbers; any other entry
                                // type throws here, outside any try.
                                val pair = item as android.util.Pair<*, *>
                                val width = (pair.first as Number).toInt()
                                val height = (pair.second as Number).toInt()
                                val size = AdSize(width, height)
                                if (gamUtils.landscapeIncompatibleSizes.contains(size)) {
                                    hasIncompatibleSize = true
                                    break
                                }
                            }
                            return@check !hasIncompatibleSize
                        }
                        // && binds tighter than ||, so this reads (template != null && template is
                        // TABOOLA_CLASSIC) || template is STREAM || template is STREAM_SINGLE.
                        if (template != null && template == SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_TABOOLA_CLASSIC
                            || template == SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_TABOOLA_CLASSIC_STREAM
                            || template == SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_TABOOLA_CLASSIC_STREAM_SINGLE
                        ) {
                            return@check true
                        }
                    }
                    // A failure while reading the large-card formats is logged and falls through
                    // to the portrait-only rule.
                    try {
                        val largeCardConfig = SMAdManager.getInstance().getAdUnitConfig(landscapeAdUnitString)
                        if (largeCardConfig != null) {
                            val formatTemplates = largeCardConfig.templatesByFormat
                            if (formatTemplates[SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_LARGECARD] != null) {
                                return@check true
                            }
                            if (formatTemplates[SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_LARGECARD_CAROUSEL] != null) {
                                return@check true
                            }
                        }
                    } catch (e: Exception) {
                        Log.e(
                            "e",
                            "Exception in ad unit config for adUnit: " + landscapeAdUnitString + Log.getStackTraceString(e)
                        )
                    }
                    !SMAdManager.getInstance().isPortraitOnlyEnabled()
                }
                if (!isLandscapeCompatible) {
                    Log.e("m", "Ad config is not landscape compatible")
                    return false
                }
                // Only GAM display units need sizes. Other templates, and units without a
                // display-card template, pass; a missing config or a blank unit string fails. A
                // GAM display unit with an empty size list fails setup.
                val bannerAdUnitString = adUnitStringOrDefault
                val tag = com.quatador.mobile.ads.sponsoredmoments.utils.logTag
                val hasGamBannerSizes: Boolean
                if (bannerAdUnitString != null && bannerAdUnitString.length != 0) {
                    val bannerConfig = SMAdManager.getInstance().getAdUnitConfig(bannerAdUnitString)
                    if (bannerConfig != null) {
                        val template =
                            bannerConfig.templatesByFormat[SMAdUnitConfig.SMAdUnitFormat.ADUNIT_FORMAT_DISPLAY_CARD]
                        hasGamBannerSizes = template == null
                            || template != SMAdUnitConfig.SMAdUnitTemplate.ADUNIT_TEMPLATE_GAM_DISPLAY
                            || !bannerConfig.sizes.isEmpty()
                    } else {
                        Log.e(
                            tag,
                            "Can not check GAM Banner AdUnitConfig, AdUnit Config is null for ad unit string: "
                                + bannerAdUnitString
                        )
                        hasGamBannerSizes = false
                    }
                } else {
                    Log.e(tag, "Can not check GAM Banner AdUnitConfig, Ad Unit String is null or empty")
                    hasGamBannerSizes = false
                }
                if (!hasGamBannerSizes) {
                    Log.e("m", "Size list is empty for GAM banner ad")
                    return false
                }
                // Test mode copies the placement id and the provider name onto the fetch options.
                if (SMAdManager.getInstance().getTestMode()) {
                    if (placementId != null) {
                        fetcherOptions!!.placementId = placementId
                    }
                    val adUnitInfo = SponsoredMomentsComponents.instance.adMetaParser.I(adUnitStringOrDefault)
                    if (adUnitInfo != null) {
                        fetcherOptions!!.providerName = adUnitInfo.providerName
                    }
                }
                val adUnitConfig = SMAdManager.getInstance().getAdUnitConfig(adUnitStringOrDefault)
                val manager = SMAdManager.getInstance()
                // Refresh configs are read only once the manager is configured and has a config
                // manager. They are keyed by the unit's alias, or by the placement name when no
                // alias is set; for example, no alias and placement name "home" looks up "home".
                val gamRefreshConfigs = if (manager.isConfigured && manager.configManager != null) {
                    manager.configManager?.adUnitConfigs
                } else {
                    null
                }
                if (gamRefreshConfigs != null) {
                    val placementName = adConfig.getPlacementName()
                    val alias = adUnitConfig!!.alias
                    val refreshConfig = gamRefreshConfigs[alias ?: placementName]
                    if (refreshConfig != null) {
                        val autoRefreshEnabled = refreshConfig.enableAutoRefresh
                        if (autoRefreshEnabled != null) {
                            // Non-on-demand placements get a warning, but the flag is applied all
                            // the same.
                            if (!fetcherOptions!!.isOnDemand) {
                                Log.w(
                                    "m",
                                    "For the auto-refresh feature, each placement must be unique. If a placement with the same ad unit name already exists, please use the alias name in the configuration to avoid conflicts, or enable the on-demand flag for the placement."
                                )
                            }
                            isAutoRefreshEnabled = autoRefreshEnabled
                        }
                    }
                }
                // On-demand placements fetch into their own key. For GAM this key is the placement
                // name plus this instance's identity hash in hex, for example "home_1b6d3586", and
                // is stored as gamOnDemandAdUnitString; otherwise it is the base unit plus
                // "_on_demand". The base unit's config, with its alias defaulted to the base unit
                // string, is registered under that key.
                if (fetcherOptions!!.isOnDemand) {
                    var onDemandAdUnit = onDemandAdUnitString
                    if (adType == SMAdPlacement.AdType.GAM) {
                        onDemandAdUnit = adConfig.getPlacementName() + "_" +
                            Integer.toHexString(System.identityHashCode(this))
                        gamOnDemandAdUnitString = onDemandAdUnit
                    }
                    if (adUnitConfig!!.alias == null) {
                        adUnitConfig.alias = adUnitStringOrDefault
                    }
                    SMAdManager.getInstance().registerAdUnit(onDemandAdUnit, adUnitConfig, 0)
                    if (SMAdManager.getInstance().getTestMode()) {
                        val sdkInstance = SponsoredMomentsComponents.instance
                        val adUnitInfo =
                            sdkInstance.adUnitConfigManager?.getAdUnitConfiguration(adUnitStringOrDefault ?: "")
                        if (adUnitInfo != null) {
                            // In test mode, the base unit's cached configuration is also stored
                            // under the on-demand key.
                            sdkInstance.adUnitConfigManager?.cachedConfigs?.put(onDemandAdUnit ?: "", adUnitInfo)
                        }
                    }
                    // The queue listener is added before the fetch starts, so a result delivered
                    // during fetch already finds it.
                    AdFetcher.getInstance().addAdQueueListener(this, onDemandAdUnit ?: "", fetcherOptions?.toFetchConfig())
                    AdFetcher.getInstance().fetch(onDemandAdUnit, fetcherOptions?.toFetchConfig())
                    // On-demand placements always return true here and skip the cache lookup,
                    // because the ad arrives through onSuccess.
                    return true
                }
                // Non-on-demand path: it counts what is already cached for the unit, takes an ad
                // if one is there, and otherwise waits on the queue.
                val adUnitString = getAdUnitString()
                val sdkInstance = SponsoredMomentsComponents.instance
                val adCache = sdkInstance.moduleFactory
                val placementManager = sdkInstance.adManager
                val cachedAdCount: Int
                // For GAM with prefetch, the count adds loaded ads and open requests under one
                // key. For Taboola with prefetch, it counts loaded ads only, under a key that also
                // includes the page URL and a tablet flag that is always false for pencil units.
                // Anything else counts 0.
                if (SMAdManager.getInstance().isGamAdUnit(adUnitString)
                    && SMAdManager.getInstance().isGamPrefetchEnabled()
                ) {
                    val placementKey = f0.g(254, adUnitString, null, null, null, null, false, false)
                    val size = adCache.getLoadedAds(placementKey).size
                    cachedAdCount = adCache.getRequests(placementKey).size + size
                } else if (SMAdManager.getInstance().isTaboolaAdUnit(adUnitString)
                    && SMAdManager.getInstance().isTaboolaPrefetchEnabled()
                ) {
                    val isTablet: Boolean = if (!placementManager.isPencilAdUnit(adUnitString)) {
                        AdUtils.isTablet(contextRef.get(), getSMAdFetcherOptions())
                    } else {
                        false
                    }
                    val pageUrl = adConfig.articleAdMeta?.pageUrl
                    cachedAdCount =
                        adCache.getLoadedAds(f0.g(224, adUnitString, pageUrl, null, null, null, isTablet, false)).size
                } else {
                    cachedAdCount = 0
                }
                // Units that AdFetcher has no count for use defaultCacheLimit, which is 0.
                val cacheLimit = AdFetcher.getInstance().adUnitCounts[adUnitString ?: ""] ?: defaultCacheLimit
                val result = if (adConfig.refillEnabled && cachedAdCount < cacheLimit) {
                    AdFetcher.getInstance().takeAd(adUnitString ?: "", fetcherOptions?.toFetchConfig()) as? SMAd
                } else {
                    AdFetcher.getInstance().takeAd(adUnitString ?: "", fetcherOptions?.toFetchConfig()) as? SMAd
                }
                // A cached hit makes the ad current and fires onAdReady before setupPlacement
                // returns.
                if (result != null) {
                    currentSMAd = result
                    notifyAdReady()
                }
                // With no cached ad, the container waits for onSuccess on the base unit.
                if (smAd == null) {
                    AdFetcher.getInstance().addAdQueueListener(this, adUnitStringOrDefault ?: "", fetcherOptions?.toFetchConfig())
                    checkWaterfallEnabled()
                }
            }
        }
        return true
    }

    fun setOnAdEventListener(onAdEventListener: OnAdEventListener?) {
        WeakReference(onAdEventListener)
    }

    fun checkWaterfallEnabled(): Boolean {
        val manager = SMAdManager.getInstance()
        val isWaterfallEnabled: Boolean
        if (manager.configManager != null) {
            val remoteConfig = manager.configManager
            if (remoteConfig != null && (if (remoteConfig.listener != null) remoteConfig.useYconfig
                else remoteConfig.getFeatureFlag("sponsored_moments_use_yconfig"))
            ) {
                val config = manager.configManager!!
                isWaterfallEnabled = if (config.listener == null) {
                    config.getFeatureFlag("mobile_moments_waterfall_enabled")
                } else {
                    false
                }
            } else {
                isWaterfallEnabled = false
            }
        } else {
            isWaterfallEnabled = false
        }
        return false
    }

    /**
     * Renders a given ad. With no view yet and a non-null ad, the ad becomes current and is bound
     * into retryView, or a default layout, through the four paths. Otherwise, when
     * isAdRenderNeeded is set, it returns null if nothing was rendered yet, returns the existing
     * view when the ad is unchanged, and else releases the old view and binds the new ad. In every
     * other case the existing adView is returned. This path attaches no visibility observer.
     */
    fun loadAdForContainer(
        containerView: ViewGroup?,
        ad: SMAd?,
        isAdRenderNeeded: Boolean,
        retryView: View?
    ): View? {
        resolveActivity(containerView)
        if (ad == null) {
            SMAdManager.getInstance().isTaboolaAdUnit(getAdUnitString())
            Log.w("m", "loadAdForContainer must be called with valid SMAd, is null")
        } else {
            SMAd.AD_SOURCE.CLIENT
        }
        if (adView == null && ad != null) {
            currentSMAd = ad
            if (containerView != null) {
                displayAdContainerView = containerView
            }
            isRendered = false
            if (!isAdInflated) {
                if (isGamAd) {
                    adView = inflateGamAdView(retryView, 0)
                } else if (isTaboolaAd) {
                    // Classic Taboola binds directly here, so a failure returns null without the
                    // fallback card and error report that inflateTaboolaClassic adds.
                    adView = bindTaboolaClassicAd2(retryView)
                }
            } else if (isGamAd) {
                adView = inflateGamNativeAd(retryView, 0)
            } else if (isTaboolaAd) {
                adView = inflateTaboolaPencilAd(retryView)
                attachScrollListeners()
            }
            isRendered = true
        } else if (isAdRenderNeeded) {
            Log.e("m", "Load Ad with forced refresh")
            resolveActivity(displayAdContainerView)
            // Flags are read before currentSMAd changes them, so the old view is released
            // according to the old ad's provider.
            val isAdGam = isGamAd
            val isAdTaboola = isTaboolaAd
            if (!isRendered) {
                return null
            }
            if (smAd != ad && ad != null) {
                currentSMAd = ad
                // remove the previously inflated ad first
                if (isAdGam) {
                    removeGamAdListeners()
                }
                if (isAdTaboola) {
                    clearTaboolaUnit()
                }
                adView = null
                isRendered = false
                if (!isAdInflated) {
                    if (isGamAd) {
                        adView = inflateGamAdView(retryView, 0)
                    } else if (isTaboolaAd) {
                        adView = bindTaboolaClassicAd2(retryView)
                    }
                } else if (isGamAd) {
                    adView = inflateGamNativeAd(retryView, 0)
                } else if (isTaboolaAd) {
                    adView = inflateTaboolaPencilAd(retryView)
                    attachScrollListeners()
                }
                isRendered = true
                return adView
            }
            return adView
        }
        return adView
    }

    /**
     * Logs an AD_OPPORTUNITY event with the status, the current ad unit string, the placement
     * position, the refresh count and the unit string from the previous call, then remembers this
     * call's unit string. It then records one reach per refresh index in the history store. The
     * reach goes under a logical unit built from the placement name (or the unit string when the
     * name is empty) plus the tablet flag. Example: calls with refreshCount 0, 0, 1 record a reach
     * on the first and third only. A failed history update is logged, not thrown.
     */
    fun addOpportunity(adStatus: String) {
        val adUnit = getAdUnitString()
        val params = HashMap<String, Any?>()
        params["status"] = adStatus
        params["id"] = adUnit
        val config = adConfig
        params["pos"] = if (config != null) config.position else -1
        params["ri"] = refreshCount
        val previous = previousPlacementId
        params["previous_placement_id"] = previous ?: ""
        val analyticsManager = SponsoredMomentsComponents.instance
        analyticsManager.analyticsTracker.logEvent(Analytics.EventNames.AD_OPPORTUNITY, params)
        previousPlacementId = adUnit
        if (contextRef.get() != null) {
            val refreshIndex = refreshCount
            if (refreshIndex != lastReportedRefreshIndex) {
                lastReportedRefreshIndex = refreshIndex
                val unitString = getAdUnitString()
                val opts = fetcherOptions
                val isTablet = AdUtils.isTablet(contextRef.get(), opts)
                val placementName = opts?.placementName
                val logicalAdUnit = f0.g(
                    252,
                    if (placementName != null && placementName.length != 0) placementName else unitString,
                    null,
                    null,
                    null,
                    null,
                    isTablet,
                    false
                )
                val history = analyticsManager.logger
                if (com.datadog.trace.logger.c.M()) {
                    val historyStore = history.a_6 as MetricsCache
                    runCatching {
                        historyStore.updateMetrics(logicalAdUnit, AdHistoryEvent(28))
                        Log.d("AdHistoryTracker", "[Intelligent Prefetch] Recorded reach for $logicalAdUnit")
                    }.exceptionOrNull()?.let { t ->
                        Log.e(
                            "AdHistoryTracker",
                            "[Intelligent Prefetch] Exception for $logicalAdUnit when recording reach: ${t.message}"
                        )
                    }
                }
            }
        }
    }

    // Tracking ad for Intelligent Prefetching
    fun recordImpression() {
        if (smAd != null) {
            if (contextRef.get() != null) {
                val unitString = getAdUnitString()
                val opts = fetcherOptions
                val isTablet = AdUtils.isTablet(contextRef.get(), opts)
                val placementName = opts?.placementName
                val logicalAdUnit = f0.g(
                    252,
                    if (placementName != null && placementName.length != 0) placementName else unitString,
                    null,
                    null,
                    null,
                    null,
                    isTablet,
                    false
                )
                val history = SponsoredMomentsComponents.instance.logger
                val historyStore = history.a_6 as MetricsCache
                if (com.datadog.trace.logger.c.M()) {
                    runCatching {
                        historyStore.updateMetrics(logicalAdUnit, AdHistoryEvent(29))
                        Log.d("AdHistoryTracker", "[Intelligent Prefetch] Recorded impression for $logicalAdUnit")
                    }.exceptionOrNull()?.let { t ->
                        Log.e(
                            "AdHistoryTracker",
                            "[Intelligent Prefetch] Exception for $logicalAdUnit when recording impression: ${t.message}"
                        )
                    }
                }

                // Track the on-screen visibility fraction for this ad view.
                val adChildView = adView
                // The fraction stays 0.0 when the view is not shown, has zero size or is entirely
                // off screen. Example: a 1000x500 view with a visible rect of 1000x250 gives
                // 250000 / 500000 = 0.5; the result is clamped to 0..1.
                var adFillRatio = 0.0
                if (adChildView != null && adChildView.isShown && adChildView.width != 0 && adChildView.height != 0) {
                    val visibleRect = Rect()
                    if (adChildView.getGlobalVisibleRect(visibleRect)) {
                        val visibleArea = visibleRect.width().toDouble() * visibleRect.height()
                        val totalArea = adChildView.width.toDouble() * adChildView.height
                        if (!(totalArea <= 0.0)) {
                            adFillRatio = (visibleArea / totalArea).coerceIn(0.0, 1.0)
                        }
                    }
                }
                var prefetchEligible = false
                if (com.datadog.trace.logger.c.M()) {
                    runCatching {
                        historyStore.updateMetrics(logicalAdUnit, RecordViewFraction(adFillRatio, 0))
                        Log.d(
                            "AdHistoryTracker",
                            "[Intelligent Prefetch] Recorded ad view fraction $adFillRatio for $logicalAdUnit"
                        )
                    }.exceptionOrNull()?.let { t ->
                        Log.e(
                            "AdHistoryTracker",
                            "[Intelligent Prefetch] Exception for $logicalAdUnit when recording ad view fraction: ${t.message}"
                        )
                    }
                }

                // Score the ad unit and prefetch a fresh ad when eligible
                val nativeOpts = fetcherOptions
                // No prefetch starts while a request for the logical unit is in flight or ads for
                // it are already loaded. Otherwise the unit's metrics are scored, and a fetch on
                // its ad unit name starts when the score reaches the threshold. The threshold
                // comes from the SDK's prefetch factors, or the default factors when none are set;
                // for example, a score of 0.7 against a threshold of 0.6 fetches, while 0.5 does
                // not.
                if (com.datadog.trace.logger.c.M()) {
                    val sdk = SponsoredMomentsComponents.instance
                    if (sdk.moduleFactory.isRequestInFlight(logicalAdUnit) || sdk.moduleFactory.getLoadedAds(logicalAdUnit).isNotEmpty()) {
                        Log.d(
                            "PrefetchCoordinator",
                            "[Intelligent Prefetch] $logicalAdUnit already cached or in-flight, skipping prefetch"
                        )
                    } else {
                        val metrics = historyStore.getOrCreateMetrics(logicalAdUnit)
                        val score = PrefetchScoringStrategy.computeBreakdown(metrics).finalScore
                        if (score >= (sdk.adConfig.prefetchFactors ?: IntelligentPrefetchFactors()).ipScoreThreshold) {
                            prefetchEligible = true
                        }
                        Log.d(
                            "PrefetchCoordinator",
                            "[Intelligent Prefetch] $logicalAdUnit scored $score, prefetch=$prefetchEligible"
                        )
                        if (prefetchEligible) {
                            Log.d(
                                "PrefetchCoordinator",
                                "[Intelligent Prefetch] Triggering prefetch refill for $logicalAdUnit"
                            )
                            sdk.fetcher.fetch(logicalAdUnit.adUnitName, nativeOpts?.toFetchConfig())
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the rendered ad with a fresh one; it acts only after a render and only when
     * fetching is enabled. With latency metrics on, a GAM refresh bumps refreshCount, sets a new
     * latency metric and refresh info, and resets fromCache and cacheKey, while a Taboola refresh
     * clears the loaded map. On-demand placements fetch into their own key and return. Other
     * placements take from the cache and either re-render at once or set fetchPending and wait for
     * onSuccess.
     */
    fun refreshAd() {
        val isAdGam = isGamAd
        val isAdTaboola = isTaboolaAd
        if (isRendered && !adConfig.disableFetch) {
            if (SMAdManager.getInstance().isAdLatencyMetricsEnabled) {
                if (isGamAd) {
                    refreshCount++
                    fetcherOptions!!.gamLatencyMetric =
                        GamAdLatencyMetric(System.currentTimeMillis(), 0L, false, true)
                    fetcherOptions!!.refreshInfo =
                        AdRefreshInfo(refreshCount, AdRefreshTrigger.DEFAULT, isFullHeight)
                    val options = fetcherOptions!!
                    options.fromCache = false
                    options.cacheKey = null
                }
                if (isTaboolaAd) {
                    taboolaLoadedMap.clear()
                    fetcherOptions!!.taboolaLatencyMetric = AdLatencyMetric(
                        System.currentTimeMillis(), 0L, true, false,
                        TaboolaAdLatencyMetric.TaboolaAdType.UNKNOWN
                    )
                }
            }
            // On-demand refreshes fetch into the per-instance key and finish in onSuccess.
            if (fetcherOptions!!.isOnDemand) {
                val fetchUnit = if (adType == SMAdPlacement.AdType.GAM) {
                    gamOnDemandAdUnitString
                } else {
                    onDemandAdUnitString
                }
                if (isAdGam) {
                    removeGamAdListeners()
                }
                // fetchPending is not set on this path, so onSuccess takes and reports the new ad
                // but leaves re-rendering to the host after onAdReady.
                AdFetcher.getInstance().fetch(fetchUnit, fetcherOptions?.toFetchConfig())
                AdFetcher.getInstance().addAdQueueListener(this, fetchUnit ?: "", fetcherOptions?.toFetchConfig())
                subscribeTaboolaFetch()
                taboolaView = WeakReference(this)
                return
            }
            val previousAd = smAd
            getAdAndDoCallback()
            // With nothing cached, the container re-registers and waits. fetchPending makes
            // onSuccess re-inflate.
            if (smAd == null || smAd == previousAd) {
                // smAd can be null here only if no ad was ever set, because a failed take keeps
                // the previous ad.
                fetchPending = true
                // Removing first means the add below starts from no registration for this
                // container.
                AdFetcher.getInstance().removeAdQueueListener(this)
                AdFetcher.getInstance().addAdQueueListener(this, adUnitStringOrDefault ?: "", fetcherOptions?.toFetchConfig())
                return
            }
            // The old view is released according to the provider flags captured before
            // getAdAndDoCallback.
            if (isAdGam) {
                removeGamAdListeners()
            }
            if (isAdTaboola) {
                clearTaboolaUnit()
            }
            adView = null
            isRendered = false
            if (!isAdInflated) {
                if (isGamAd) {
                    adView = inflateGamAdView(null, 0)
                } else if (isTaboolaAd) {
                    adView = inflateTaboolaClassic()
                }
            } else if (isGamAd) {
                adView = inflateGamNativeAd(null, 0)
            } else if (isTaboolaAd) {
                adView = inflateTaboolaPencilAd(null)
                attachScrollListeners()
            }
            isRendered = true
            attachVisibilityObserver(adView)
            // the cache returned the same ad, wait for a new one
            if (smAd == previousAd) {
                fetchPending = true
                AdFetcher.getInstance().removeAdQueueListener(this)
                AdFetcher.getInstance().addAdQueueListener(this, adUnitStringOrDefault ?: "", fetcherOptions?.toFetchConfig())
            }
        }
    }

    /**
     * refreshes a gam ad
     **/
    fun refreshGamAdOnTrigger(trigger: AdRefreshTrigger) {
        // Only one trigger refresh can be in flight at a time. Further requests are dropped until
        // onSuccess renders.
        if (gamRefreshPending) {
            Log.d("m", "GAM Ad $gamOnDemandAdUnitString is already scheduled for refresh. Ignoring this request.")
            return
        }
        // Starts an out-of-cycle GAM refresh for the given trigger. It releases the creative
        // handler, bumps refreshCount, marks the refresh pending, stops the countdown and resets
        // fromCache and cacheKey. It then tags the request with AdRefreshInfo and fetches into
        // getAdUnitString, which is the per-instance key for on-demand GAM. onSuccess later
        // re-renders the existing GamDisplayAdView and restarts the countdown. Needs
        // fetcherOptions from setupPlacement.
        Log.d("m", "Refreshing GAM Ad $gamOnDemandAdUnitString")
        releaseGamAd()
        refreshCount++
        // processed in onSuccess()
        gamRefreshPending = true
        // Stopping saves timeLeftMillis; onSuccess later starts a fresh countdown with the full
        // interval.
        stopAdRefreshTimer()
        if (SMAdManager.getInstance().isAdLatencyMetricsEnabled) {
            fetcherOptions!!.gamLatencyMetric = GamAdLatencyMetric(System.currentTimeMillis(), 0L, false, true)
        }
        val options = fetcherOptions!!
        options.fromCache = false
        options.cacheKey = null
        options.refreshInfo = AdRefreshInfo(refreshCount, trigger, isFullHeight)
        val fetchUnit = getAdUnitString()
        // As in setupPlacement, the listener is registered before the fetch starts.
        AdFetcher.getInstance().addAdQueueListener(this, fetchUnit ?: "", fetcherOptions?.toFetchConfig())
        AdFetcher.getInstance().fetch(fetchUnit, fetcherOptions?.toFetchConfig())
    }

    /**
     * Wires scroll-driven impression tracking for a Taboola view. The scroll listener and the
     * attach-state runnable share the three holders (start time, currently visible, impression
     * recorded), so both advance one checkVisibility state. Each call creates fresh state, so a
     * newly bound view can record its own impression. setOnScrollChangeListener replaces the
     * view's previous scroll listener, while attach listeners accumulate.
     */
    fun attachScrollListeners() {
        if (adView == null) {
            return
        }
        val ts = longArrayOf(0L)
        val iv = booleanArrayOf(false)
        val imp = AtomicBoolean(false)
        adView!!.setOnScrollChangeListener(ScrollVisibilityListener(this, ts, iv, imp))
        val runnable = androidx.appcompat.view.menu.f(this, ts, iv, imp, 21)
        adView!!.addOnAttachStateChangeListener(VisibilityCheckAttachListener(3, this, runnable))
    }

    fun getGamAdExpansionHandler(): GamAdExpansionHandler? {
        return null
    }

    companion object {
        /** Read (and discarded) by the detach listener; no file gives it another value. */
        const val stableFlags = 0

        // Records a Taboola impression once the ad has stayed at least half visible for a second
        @JvmStatic
        fun checkVisibility(
            placement: SponsoredMomentsAdContainer,
            elapsedTime: LongArray,
            isVisible: BooleanArray,
            impressionRecorded: AtomicBoolean
        ) {
            // Each call advances a small state machine. If less than half the view is visible, the
            // state is reset. On the first visible call the time is stored. Example: first visible
            // at t=5000; a call at 5600 waits; a call at 6100 sees 1100 >= 1000 and, for a Taboola
            // ad, fires the impression, runs recordImpression and sets the flag, so it never fires
            // again for this state. Nothing here schedules the next check; it happens only when a
            // listener calls again.
            val view = placement.adView
            if (view != null) {
                val visibleRect = Rect()
                // Integer division: a 401px-tall view needs at least 200 visible pixels to count
                // as half visible.
                if (!view.getGlobalVisibleRect(visibleRect) || visibleRect.height() < view.height / 2) {
                    isVisible[0] = false
                    elapsedTime[0] = 0L
                    return
                }
                if (!isVisible[0]) {
                    isVisible[0] = true
                    elapsedTime[0] = System.currentTimeMillis()
                    return
                }
                if (!impressionRecorded.get()) {
                    if (System.currentTimeMillis() - elapsedTime[0] >= 1000L) {
                        val smAd = placement.smAd
                        // Non-Taboola ads never set the flag, so the check repeats on every later
                        // call.
                        if (smAd is SMTaboolaAd) {
                            smAd.fireImpression()
                            placement.recordImpression()
                            impressionRecorded.set(true)
                        }
                    }
                }
            }
        }
    }
}
